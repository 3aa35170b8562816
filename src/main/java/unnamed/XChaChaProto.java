package unnamed;

/**
 * The XChaCha20-Poly1305 key proto. Reading STATIC_ID loads the class.
 */
public final class XChaChaProto extends LiteMessage {
    public static final int STATIC_ID;

    static {
        STATIC_ID = 0;
    }
}
