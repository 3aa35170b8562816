package unnamed;

/**
 * Told when a run of a work item has ended, and whether the item asks to run again soon.
 */
public interface ExecutionListener {
    void onExecuted(WorkId id, boolean needsReschedule);
}
