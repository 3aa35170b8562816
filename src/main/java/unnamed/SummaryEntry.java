/*
 * Holds one summary key in public mutable fields. Each static setter writes into whichever entry
 * it is given. newBuilder starts a MessageBuilder from the shared DEFAULT instance.
 */
package unnamed;

/**
 * One key of a keyset summary: type name, status, prefix and id.
 */
public final class SummaryEntry extends LiteMessage {
    public static final SummaryEntry DEFAULT = new SummaryEntry();

    /**
     * Starts empty, not null, so an entry whose type name was never set reads as an empty string.
     */
    public String typeName = "";
    public int status;
    public int prefix;
    public int id;

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(DEFAULT);
    }

    public static void setTypeName(SummaryEntry entry, String typeName) {
        entry.typeName = typeName;
    }

    public static void setStatus(SummaryEntry entry, int status) {
        entry.status = status;
    }

    public static void setPrefix(SummaryEntry entry, int prefix) {
        entry.prefix = prefix;
    }

    public static void setId(SummaryEntry entry, int id) {
        entry.id = id;
    }
}
