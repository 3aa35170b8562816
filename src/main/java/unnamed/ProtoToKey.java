package unnamed;

/**
 * Reads a key from its proto form; kind names the key type (6: AES-SIV).
 */
public final class ProtoToKey {
    public final int kind;

    public ProtoToKey(int kind) {
        this.kind = kind;
    }
}
