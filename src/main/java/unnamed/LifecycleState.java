package unnamed;

/**
 * Lifecycle states of an activity, in order: a later state compares greater.
 */
public enum LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
