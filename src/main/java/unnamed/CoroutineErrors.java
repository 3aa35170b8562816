package unnamed;

/**
 * What waits for a deferred provider's delegate.
 */
public interface CoroutineErrors {
    void handle(ValueProvider delegate);
}
