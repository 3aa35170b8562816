package unnamed;

/**
 * Options that SyncConfigHolder keeps as its defaults; no code reads them.
 */
public final class SyncOptions {
    public SyncOptions(int first, boolean second, boolean third, int fourth, int fifth) {
    }
}
