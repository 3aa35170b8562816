package unnamed;

import java.util.concurrent.Executors;

/**
 * The work engine's executors: a serial background queue, the main thread, and a coroutine
 * dispatcher over the queue.
 */
public final class TaskExecutors {
    public final SerialQueue serialExecutor = new SerialQueue(Executors.newCachedThreadPool());
    public final MainThreadExecutor mainExecutor = new MainThreadExecutor();
    public final TaskDispatcher dispatcher = new TaskDispatcher(serialExecutor);
}
