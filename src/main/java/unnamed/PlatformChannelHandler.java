package unnamed;

/**
 * Holds what a platform-side handler works on: the engine's view, or a future to complete.
 */
public final class PlatformChannelHandler {
    public final Object target;

    public PlatformChannelHandler(Object target) {
        this.target = target;
    }
}
