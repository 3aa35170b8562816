package unnamed;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

/**
 * A key chosen by kind; DISPATCHER finds the dispatcher of a coroutine context.
 */
public final class CoroutineKey {
    public static final CoroutineContext.Key<ContinuationInterceptor> DISPATCHER = ContinuationInterceptor.Key;

    public final int kind;

    public CoroutineKey(int kind) {
        this.kind = kind;
    }
}
