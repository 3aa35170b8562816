package unnamed;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;

/**
 * A value that one coroutine completes and others wait for (a kotlinx CompletableDeferred).
 */
public final class Deferred {
    public final CompletableDeferred<Object> value = CompletableDeferredKt.CompletableDeferred((Job) null);

    public boolean isCompleted() {
        return value.isCompleted();
    }

    /** The completed value; throws the failure it completed with, or if it is not complete. */
    public Object getCompleted() {
        return value.getCompleted();
    }
}
