/*
 * Wraps a resumable continuation for a lock waiter, so that resuming it clears the owning lock's
 * OWNER field. The resume paths clear the owner and pass a cancellation callback tied to the owner
 * along with the resume. cancel, getContext, completeResume and resumeWith forward straight to the
 * delegate.
 */
package unnamed;

import kotlin.Unit;

public final class ContinuationDelegate implements ResumableHandle, SegmentWaiter {

    public final OwnedLock owner;
    public final ResumableContinuation delegate;

    public ContinuationDelegate(OwnedLock owner, ResumableContinuation delegate) {
        super();
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void cancel(Segment cause, int mode) {
        this.delegate.cancelAt(cause, mode);
    }

    @Override
    public final void resumeInternal(Object value, CancellationHandler onCancellation) {
        Unit value2 = (Unit)value;
        // The owner is cleared before the delegate resumes, and the UnlockOnCancel wrapper built
        // from this owner goes along as the cancellation callback.
        OwnedLock.OWNER.set(this.owner, null);
        var continuation = new UnlockOnCancel(this.owner, this);
        var onRejectedContinuation = this.delegate;
        onRejectedContinuation.resumeImpl(value2, onRejectedContinuation.resumeMode, new CancellationCallback(continuation, 0));
    }

    @Override
    public final UninitializedMarker tryResumeInternal(Object value, CancellationHandler onCancellation) {
        var value2 = (Unit)value;
        CancellationCallback continuation = new CancellationCallback(this.owner, this);
        UninitializedMarker marker = this.delegate.tryResumeImpl(value2, continuation);
        // The owner is cleared only when the delegate accepted the resume by returning a non-null
        // marker. A null marker leaves the OWNER field untouched.
        if (marker != null) {
            OwnedLock.OWNER.set(this.owner, null);
        }
        return marker;
    }

    @Override
    public final ExecutionContext getContext() {
        return this.delegate.context;
    }

    @Override
    public final void completeResume(Object token) {
        this.delegate.completeResumeImpl(token);
    }

    @Override
    public final void resumeWith(Object result) {
        this.delegate.resumeWith(result);
    }

}
