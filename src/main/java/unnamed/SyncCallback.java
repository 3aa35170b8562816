package unnamed;

/**
 * A built periodic work request.
 */
public final class SyncCallback {
    public final WorkSpecRecord workSpec;

    public SyncCallback(WorkSpecRecord workSpec) {
        this.workSpec = workSpec;
    }
}
