package unnamed;

/**
 * Options or factory marker chosen by kind; it carries no other state.
 */
public final class ChannelFactory {
    public final int kind;

    public ChannelFactory(int kind) {
        this.kind = kind;
    }
}
