package unnamed;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.JobKt;

/**
 * A fresh job to run a worker's coroutine under.
 */
public final class JobHandle {
    public final CompletableJob job = JobKt.Job(null);
}
