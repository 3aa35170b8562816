package unnamed;

/**
 * The result a sign-in task completes with.
 */
public interface TaskOutcome {
}
