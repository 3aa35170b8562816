package unnamed;

/**
 * The callback waiting for an operation, and the writer that records its outcome.
 */
public final class ErrorHandlerHolder {
    public final ErrorCallback callback;
    public final ResultWriter writer;

    public ErrorHandlerHolder(ErrorCallback callback, ResultWriter writer) {
        this.callback = callback;
        this.writer = writer;
    }
}
