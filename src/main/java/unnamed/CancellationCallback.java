package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

/**
 * Kind 0 hands the cause to the function in first; kind 1 gives back the lock in first that the
 * try-resumed waiter in second would have held.
 */
public final class CancellationCallback implements CancellationHandler {
    public final int kind;
    public final Object first;
    public final Object second;

    public CancellationCallback(Function1 function, int kind) {
        this.kind = kind;
        this.first = function;
        this.second = null;
    }

    public CancellationCallback(OwnedLock lock, ContinuationDelegate waiter) {
        this.kind = 1;
        this.first = lock;
        this.second = waiter;
    }

    @Override
    public Unit invoke(Throwable cause, Object value, CoroutineContext context) {
        if (kind == 0) {
            ((Function1) first).invoke(cause);
        } else {
            OwnedLock.OWNER.set((OwnedLock) first, null);
            ((OwnedLock) first).unlock(null);
        }
        return Unit.INSTANCE;
    }
}
