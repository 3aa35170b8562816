package unnamed;

/**
 * A request waiting for an event: the matcher decides, the sink gets the answer.
 */
public final class PendingRequest {
    public final RequestMatcher matcher;
    public final ResultSink sink;

    public PendingRequest(RequestMatcher matcher, ResultSink sink) {
        this.matcher = matcher;
        this.sink = sink;
    }
}
