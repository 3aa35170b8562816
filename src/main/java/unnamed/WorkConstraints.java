package unnamed;

import java.util.Set;

/**
 * What a work item needs before it runs. Device idle and content URI triggers have no tracker in
 * this engine and are not kept.
 */
public final class WorkConstraints {
    public final NetworkRequestSpec networkRequest;
    public final NetworkKind networkType;
    public final boolean requiresCharging;
    public final boolean requiresBatteryNotLow;
    public final boolean requiresStorageNotLow;

    public WorkConstraints(NetworkRequestSpec networkRequest, NetworkKind networkType, boolean requiresCharging,
            boolean requiresDeviceIdle, boolean requiresBatteryNotLow, boolean requiresStorageNotLow,
            long triggerUpdateDelayMs, long triggerMaxDelayMs, Set triggers) {
        this.networkRequest = networkRequest;
        this.networkType = networkType;
        this.requiresCharging = requiresCharging;
        this.requiresBatteryNotLow = requiresBatteryNotLow;
        this.requiresStorageNotLow = requiresStorageNotLow;
    }
}
