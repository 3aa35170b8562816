package unnamed;

/**
 * Reads parameters from their proto form; kind names the key type (5: AES-SIV).
 */
public final class ProtoToParameters {
    public final int kind;

    public ProtoToParameters(int kind) {
        this.kind = kind;
    }
}
