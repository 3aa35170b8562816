package unnamed;

/**
 * Follows whether an app's process is in the background, as AppStateMonitor reports it.
 */
public final class LifecycleHelper {
    public final FirebaseAppRef app;
    public volatile boolean inBackground;

    public LifecycleHelper(FirebaseAppRef app) {
        this.app = app;
    }
}
