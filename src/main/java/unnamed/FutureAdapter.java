package unnamed;

/**
 * The future side of a NamedExecution: create hands the execution its adapter, and the execution
 * completes the adapter's future.
 */
public final class FutureAdapter {
    public final CancelableFuture future = new CancelableFuture();

    public static CancelableFuture create(NamedExecution execution) {
        FutureAdapter adapter = new FutureAdapter();
        execution.attach(adapter);
        return adapter.future;
    }
}
