package unnamed;

/**
 * The states of a periodic work item: it waits between runs, runs, or is cancelled for good.
 */
public enum WorkState {
    ENQUEUED,
    RUNNING,
    CANCELLED
}
