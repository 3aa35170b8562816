package unnamed;

/**
 * Hears AppStateMonitor's background changes. Kind 1 hands them to the LifecycleHelper that its
 * holder (SyncConfigHolder type 27) keeps.
 */
public final class LifecycleListener {
    public final int kind;
    public final SyncConfigHolder holder;

    public LifecycleListener(SyncConfigHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    public void onBackgroundChanged(boolean background) {
        ((LifecycleHelper) holder.target).inBackground = background;
    }
}
