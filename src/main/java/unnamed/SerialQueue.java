/*
 * Runs tasks in order on a shared executor: execute queues each task under the tasks lock and
 * starts at most one drain, which runs tasks until the queue is empty.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.ExecutorService;

/**
 * Runs its tasks one after another, in order, on the shared executor.
 */
public final class SerialQueue {
    public final ExecutorService executor;
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public boolean running;

    public SerialQueue(ExecutorService executor) {
        this.executor = executor;
    }

    public void execute(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
            // A drain is already running and will reach this task.
            if (running) return;
            running = true;
        }
        executor.execute(this::drain);
    }

    private void drain() {
        while (true) {
            Runnable next;
            synchronized (tasks) {
                next = tasks.poll();
                if (next == null) {
                    // Cleared under the same lock as the poll, so a concurrent execute either is
                    // seen here or starts a new drain.
                    running = false;
                    return;
                }
            }
            // Runs outside the lock, so a task can call execute without blocking.
            next.run();
        }
    }
}
