package unnamed;

/**
 * Receives the answer to a pending request.
 */
public interface ResultSink {
    void send(OptionalResult result);
}
