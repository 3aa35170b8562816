/*
 * Holds one WorkSpecRecord made at construction; build wraps that same record in a SyncCallback on
 * each call.
 */
package unnamed;

import com.torsanor.torsanor.AndroidSyncWorker;

/**
 * Builds the periodic work request for AndroidSyncWorker, repeating every intervalMinutes.
 */
public final class PeriodicRequestBuilder {
    public final WorkSpecRecord workSpec;

    public PeriodicRequestBuilder(long intervalMinutes) {
        // The interval is kept in milliseconds: 15 minutes gives 900000.
        workSpec = new WorkSpecRecord(AndroidSyncWorker.class.getName(), intervalMinutes * 60_000L);
    }

    public PeriodicRequestBuilder self() {
        return this;
    }

    public SyncCallback build() {
        return new SyncCallback(workSpec);
    }
}
