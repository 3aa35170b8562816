/*
 * A FutureTask that, once finished, hands its outcome to its BackgroundTask unless that task's
 * cancelled flag is set. A normal result is posted. A cancelled future posts null only when the
 * task's own flag is unset. Failures from the work are rethrown wrapped in a RuntimeException.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskFuture extends FutureTask {

    public final BackgroundTask task;

    public TaskFuture(BackgroundTask task, BackgroundCallable callable) {
        super(callable);
        this.task = task;
    }

    @Override
    public final void done() {
        BackgroundTask task = this.task;
        AtomicBoolean cancelled = task.cancelled;
        try {
            // done runs after the computation has finished, so get returns the stored outcome, or
            // throws it, without waiting.
            Object result = this.get();
            if (cancelled.get()) {
                return;
            }
            task.postResult(result);
        } catch (InterruptedException e) {
            // An interruption is only logged, and no result is posted.
            Log.w("AsyncTask", e);
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occurred while executing doInBackground()",
                    e.getCause());
        } catch (CancellationException e) {
            // The future was cancelled without the task's flag being set, so the task still gets a
            // null result.
            if (!cancelled.get()) {
                task.postResult(null);
            }
        } catch (Throwable t) {
            throw new RuntimeException("An error occurred while executing "
                    + "doInBackground()", t);
        }
    }

}
