/*
 * Stand-in for androidx.work.ListenableWorker: the public face of the work engine's worker base,
 * and the Result a worker ends with (success, failure or retry).
 */
package androidx.work;

import android.content.Context;

import java.util.Map;

import unnamed.BackgroundWorker;
import unnamed.SuccessResult;
import unnamed.WorkData;
import unnamed.WorkOutcome;

public abstract class ListenableWorker extends BackgroundWorker {
    public ListenableWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    public interface Result {
        static Result success(WorkData outputData) {
            return new SuccessResult(outputData);
        }

        static Result failure() {
            return new Failure(new WorkData(Map.of()));
        }

        static Result failure(WorkData outputData) {
            return new Failure(outputData);
        }

        static Result retry() {
            return new Retry();
        }

        final class Failure extends WorkOutcome {
            public final WorkData outputData;

            public Failure(WorkData outputData) {
                this.outputData = outputData;
            }
        }

        final class Retry extends WorkOutcome {
        }
    }
}
