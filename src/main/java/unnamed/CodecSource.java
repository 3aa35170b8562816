package unnamed;

/**
 * codec is the JSON method codec that the platform and scribe channels use.
 */
public final class CodecSource {
    public static final DefaultCodec codec = new DefaultCodec(1);
    public final int kind;

    public CodecSource(int kind) {
        this.kind = kind;
    }
}
