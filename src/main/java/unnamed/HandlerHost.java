package unnamed;

/**
 * Holds the EventHandler that events for its targets go to.
 */
public final class HandlerHost {
    public final Object handler;

    public HandlerHost(Object handler) {
        this.handler = handler;
    }
}
