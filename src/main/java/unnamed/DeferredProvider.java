package unnamed;

/**
 * A provider whose delegate is handed in later, once (DispatchRunnable case 3). Until then the
 * delegate is EMPTY and handler waits for it.
 */
public final class DeferredProvider {
    public static final ValueProvider EMPTY = () -> null;

    public ValueProvider delegate = EMPTY;
    public CoroutineErrors handler;

    public DeferredProvider(CoroutineErrors handler) {
        this.handler = handler;
    }
}
