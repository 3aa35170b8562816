package unnamed;

/**
 * Carries out the platform channel's requests on what target holds: the platform controller of
 * the activity, a spell checker, or the executor behind the messenger's task queues.
 */
public final class PlatformHandler {
    public Object target;

    public PlatformHandler(Object target) {
        this.target = target;
    }
}
