package unnamed

/**
 * The state of a wait that no outcome has reached yet.
 */
object IncompleteState
