package unnamed;

/**
 * Base of the states of an enqueue or cancel operation: in progress, success or failure.
 */
public abstract class OperationState {
}
