package unnamed;

import kotlin.coroutines.Continuation;

/**
 * A waiter's continuation as the lock resumes it: at once, or by a try that completeResume ends.
 */
public interface ResumableHandle extends Continuation<Object> {
    void resumeInternal(Object value, CancellationHandler onCancellation);

    UninitializedMarker tryResumeInternal(Object value, CancellationHandler onCancellation);

    void completeResume(Object token);
}
