package unnamed;

import kotlin.coroutines.Continuation;

/**
 * The CoroutineBody that waits for the deferred (kind 4).
 */
public final class BlockingBody extends CoroutineBody {
    public BlockingBody(Deferred deferred, Continuation continuation, int kind) {
        super(deferred, null, continuation, kind);
    }
}
