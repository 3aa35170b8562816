package unnamed;

/**
 * One key of a keyset: its key data (type URL first), status, prefix and id.
 */
public final class SourceEntry {
    public final ProtoParameters descriptor;
    public final int status;
    public final int prefix;
    public final int id;

    public SourceEntry(ProtoParameters descriptor, int status, int prefix, int id) {
        this.descriptor = descriptor;
        this.status = status;
        this.prefix = prefix;
        this.id = id;
    }

    public ProtoParameters getDescriptor() {
        return descriptor;
    }

    public int getStatus() {
        return status;
    }

    public int getPrefix() {
        return prefix;
    }

    public int getId() {
        return id;
    }
}
