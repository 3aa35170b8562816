package unnamed;

/**
 * Turns a key into its proto form; kind names the key type (5: AES-SIV).
 */
public final class KeyToProto {
    public final int kind;

    public KeyToProto(int kind) {
        this.kind = kind;
    }
}
