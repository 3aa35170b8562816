package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;

public final class ContinuationIntercepts {
    private ContinuationIntercepts() {
    }

    /** The continuation as its context's dispatcher wraps it, so that it resumes there. */
    public static <T> Continuation<T> intercepted(Continuation<T> continuation) {
        ContinuationInterceptor interceptor = continuation.getContext().get(ContinuationInterceptor.Key);
        return interceptor == null ? continuation : interceptor.interceptContinuation(continuation);
    }
}
