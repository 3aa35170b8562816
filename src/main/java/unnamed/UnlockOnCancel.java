package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Unlocks lock when the waiter it was handed to is cancelled before it runs.
 */
public final class UnlockOnCancel implements Function1<Throwable, Unit> {
    public final OwnedLock lock;
    public final ContinuationDelegate waiter;

    public UnlockOnCancel(OwnedLock lock, ContinuationDelegate waiter) {
        this.lock = lock;
        this.waiter = waiter;
    }

    @Override
    public Unit invoke(Throwable cause) {
        lock.unlock(null);
        return Unit.INSTANCE;
    }
}
