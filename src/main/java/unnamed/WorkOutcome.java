package unnamed;

import androidx.work.ListenableWorker;

/**
 * Base of a worker's results: SuccessResult and the stand-in's failure and retry.
 */
public abstract class WorkOutcome extends VersionedValue implements ListenableWorker.Result {
}
