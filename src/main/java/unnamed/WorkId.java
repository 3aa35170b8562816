package unnamed;

/**
 * A work item's id together with the generation of its spec.
 */
public final class WorkId {
    public final String workSpecId;
    public final int generation;

    public WorkId(String workSpecId, int generation) {
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    @Override
    public String toString() {
        return workSpecId + " (generation " + generation + ")";
    }
}
