package unnamed;

import java.util.UUID;

/**
 * One row of the work table: a periodic work item, the worker class that runs it, what it needs
 * to run and its input, and its state between runs.
 */
public final class WorkSpecRecord {
    public final String id = UUID.randomUUID().toString();
    public final String workerClassName;
    public final long intervalMs;
    public int generation;
    public WorkConstraints constraints;
    public WorkData input;
    public String uniqueName;
    public WorkState state = WorkState.ENQUEUED;
    public int runAttemptCount;

    public WorkSpecRecord(String workerClassName, long intervalMs) {
        this.workerClassName = workerClassName;
        this.intervalMs = intervalMs;
    }
}
