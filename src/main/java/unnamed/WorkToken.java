package unnamed;

/**
 * One request to start a work item; the processor keeps the tokens of each running item.
 */
public final class WorkToken {
    public final WorkId id;

    public WorkToken(WorkId id) {
        this.id = id;
    }
}
