package unnamed;

/**
 * Base of the in-progress and success operation states; newJob makes the fresh parent job a
 * worker's coroutine runs under.
 */
public abstract class BaseState extends OperationState {
    public static JobHandle newJob() {
        return new JobHandle();
    }
}
