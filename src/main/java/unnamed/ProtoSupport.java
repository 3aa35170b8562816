package unnamed;

/**
 * level is the version of the proto runtime these messages are written for.
 */
public abstract class ProtoSupport {
    public static final int level;

    static {
        level = 1;
    }
}
