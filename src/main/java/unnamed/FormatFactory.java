package unnamed;

/**
 * Makes key formats; kind names the key type (15: XChaCha20-Poly1305).
 */
public final class FormatFactory {
    public final int kind;

    public FormatFactory(int kind) {
        this.kind = kind;
    }
}
