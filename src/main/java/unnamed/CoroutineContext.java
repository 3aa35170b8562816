package unnamed;

/**
 * A coroutine context whose sum with another context is again one of these.
 */
public interface CoroutineContext extends kotlin.coroutines.CoroutineContext {
    @Override
    CoroutineContext plus(kotlin.coroutines.CoroutineContext context);
}
