package unnamed;

/**
 * The state of a job that is still active.
 */
public interface ActiveJobState {
}
