package unnamed;

public final class StringUtils {
    private StringUtils() {
    }

    public static Deferred newDeferred() {
        return new Deferred();
    }

    /**
     * The context of a coroutine started in base with added on top. No element here needs a copy
     * for a new coroutine, so for one or not it is the plain sum.
     */
    public static CoroutineContext combineContext(kotlin.coroutines.CoroutineContext base,
            kotlin.coroutines.CoroutineContext added, boolean newCoroutine) {
        return new ExecutionContext(base.plus(added));
    }
}
