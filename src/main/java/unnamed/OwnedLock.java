package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * A mutex for coroutines. Unlock hands the lock straight to the first waiter, which then holds it;
 * owner is UninitializedMarker while nobody holds it.
 */
public final class OwnedLock implements StoreMutex {
    public static final AtomicReferenceFieldUpdater<OwnedLock, Object> OWNER =
            AtomicReferenceFieldUpdater.newUpdater(OwnedLock.class, Object.class, "owner");

    public volatile Object owner = UninitializedMarker.INSTANCE;
    public final ArrayDeque<ContinuationDelegate> waiters = new ArrayDeque<>();

    /** Unit when the lock was free, else the suspension marker until it is handed over. */
    @Override
    public Object lock(Continuation<? super Unit> completion) {
        ResumableContinuation waiter;
        synchronized (this) {
            if (owner == UninitializedMarker.INSTANCE) {
                owner = null;
                return Unit.INSTANCE;
            }
            waiter = new ResumableContinuation(IntrinsicsKt.intercepted(completion), 1);
            waiters.add(new ContinuationDelegate(this, waiter));
        }
        waiter.initCancellability();
        return waiter.getResult();
    }

    /** A cancelled waiter gives the lock on to the next through its cancellation callback. */
    @Override
    public void unlock(Object owner) {
        ContinuationDelegate next;
        synchronized (this) {
            if (this.owner == UninitializedMarker.INSTANCE) {
                throw new IllegalStateException("This mutex is not locked");
            }
            next = waiters.poll();
            if (next == null) {
                this.owner = UninitializedMarker.INSTANCE;
                return;
            }
        }
        next.resumeInternal(Unit.INSTANCE, null);
    }
}
