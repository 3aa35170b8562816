package unnamed;

/**
 * A connection's telemetry policy: which methods are reported, how many calls, and whether they
 * are timed.
 */
public final class RetryPolicy {
    public final boolean enabled;
    public final boolean timingEnabled;
    public final int[] includedMethods;
    public final int[] excludedMethods;
    public final int maxCalls;

    public RetryPolicy(boolean enabled, boolean timingEnabled, int[] includedMethods, int[] excludedMethods,
            int maxCalls) {
        this.enabled = enabled;
        this.timingEnabled = timingEnabled;
        this.includedMethods = includedMethods;
        this.excludedMethods = excludedMethods;
        this.maxCalls = maxCalls;
    }
}
