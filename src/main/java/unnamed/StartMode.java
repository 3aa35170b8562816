package unnamed;

/**
 * How a coroutine starts; the names are those of kotlinx CoroutineStart.
 */
public enum StartMode {
    UNDISPATCHED
}
