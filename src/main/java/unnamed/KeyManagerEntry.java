package unnamed;

/**
 * A key manager's entry: keys of keyClass stored under typeUrl; kind names the key material type.
 */
public final class KeyManagerEntry {
    public final int kind;
    public final Class keyClass;
    public final String typeUrl;

    public KeyManagerEntry(int kind, Class keyClass, String typeUrl) {
        this.kind = kind;
        this.keyClass = keyClass;
        this.typeUrl = typeUrl;
    }
}
