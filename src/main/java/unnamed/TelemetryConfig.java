/*
 * Holds five telemetry settings as final fields, set once by the constructor in the order enabled,
 * timingEnabled, period, limit, version. A changed setting therefore needs a new object.
 */
package unnamed;

/**
 * Process-wide telemetry settings (kept in SyncConfigHolder.getInstance().target).
 */
public final class TelemetryConfig {
    public final boolean enabled;
    public final boolean timingEnabled;
    public final int period;
    public final int limit;
    public final int version;

    public TelemetryConfig(boolean enabled, boolean timingEnabled, int period, int limit, int version) {
        this.enabled = enabled;
        this.timingEnabled = timingEnabled;
        this.period = period;
        this.limit = limit;
        this.version = version;
    }
}
