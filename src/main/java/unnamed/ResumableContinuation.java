package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CancellableContinuationImplKt;

/**
 * A kotlinx cancellable continuation over delegate, with the calls a lock's waiter makes on it.
 */
public final class ResumableContinuation extends CancellableContinuationImpl<Object> {
    public final ExecutionContext context;

    public ResumableContinuation(Continuation delegate, int resumeMode) {
        super(delegate, resumeMode);
        this.context = new ExecutionContext(delegate.getContext());
    }

    public void cancelAt(Segment segment, int index) {
        invokeOnCancellation(segment, index);
    }

    public void resumeImpl(Object value, int mode, CancellationHandler onCancellation) {
        resumeImpl$kotlinx_coroutines_core(value, mode, onCancellation);
    }

    /** The marker when the resume went through; completeResumeImpl then finishes it. */
    public UninitializedMarker tryResumeImpl(Object value, CancellationHandler onCancellation) {
        return tryResume(value, null, onCancellation) == null ? null : UninitializedMarker.INSTANCE;
    }

    public void completeResumeImpl(Object token) {
        completeResume(CancellableContinuationImplKt.RESUME_TOKEN);
    }
}
