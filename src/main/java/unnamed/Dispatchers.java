package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * BASE is the context a coroutine without a parent starts from.
 */
public final class Dispatchers {
    public static final CoroutineContext BASE = EmptyCoroutineContext.INSTANCE;

    private Dispatchers() {
    }
}
