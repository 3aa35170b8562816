package unnamed;

/**
 * What a status query reports of one work item, read at the time of the query.
 */
public final class WorkStatus {
    public final WorkState state;
    public final int runAttemptCount;

    public WorkStatus(WorkState state, int runAttemptCount) {
        this.state = state;
        this.runAttemptCount = runAttemptCount;
    }
}
