package unnamed;

import android.os.Trace;

import java.util.concurrent.Callable;

/**
 * A task to run on a serial executor in a trace section named label. attach runs it and completes
 * the adapter's future (operation) with its result or failure. Kind 1 is the only kind.
 */
public final class NamedExecution {
    public final SerialQueue executor;
    public final String label;
    public final Callable task;
    public FutureAdapter operation;

    public NamedExecution(SerialQueue executor, String label, Callable task, int kind) {
        this.executor = executor;
        this.label = label;
        this.task = task;
    }

    public void attach(FutureAdapter adapter) {
        operation = adapter;
        executor.execute(() -> {
            Trace.beginSection(label);
            try {
                adapter.future.complete(task.call());
            } catch (Exception e) {
                adapter.future.completeExceptionally(e);
            } finally {
                Trace.endSection();
            }
        });
    }
}
