package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * A wait that ends with the first resume, or with the cancellation of the job it runs in: a kotlinx
 * cancellable continuation over the delegate.
 */
public final class CancellableWait<T> implements Continuation<T> {
    public final CancellableContinuationImpl<T> wait;

    public CancellableWait(int resumeMode, Continuation<? super T> delegate) {
        wait = new CancellableContinuationImpl<>(delegate, resumeMode);
    }

    /** Ties the wait to the job of its context, so that cancelling the job ends it. */
    public void initCancellability() {
        wait.initCancellability();
    }

    /** The outcome if it has arrived, else the suspension marker. */
    public Object getResult() {
        return wait.getResult();
    }

    /** IncompleteState while no outcome has arrived, then the outcome kotlinx keeps. */
    public Object currentState() {
        return wait.isActive() ? IncompleteState.INSTANCE : wait.getState$kotlinx_coroutines_core();
    }

    @Override
    public CoroutineContext getContext() {
        return wait.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        wait.resumeWith(result);
    }
}
