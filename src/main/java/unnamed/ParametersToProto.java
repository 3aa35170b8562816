package unnamed;

/**
 * Turns parameters into their proto form; kind names the key type (5: AES-SIV).
 */
public final class ParametersToProto {
    public final int kind;

    public ParametersToProto(int kind) {
        this.kind = kind;
    }
}
