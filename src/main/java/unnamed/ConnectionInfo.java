package unnamed;

/**
 * What a connection to a service reported about itself: its retry policy.
 */
public final class ConnectionInfo {
    public final RetryPolicy retryPolicy;

    public ConnectionInfo(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }
}
