package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A task run in the background whose result is posted back unless it was cancelled.
 */
public abstract class BackgroundTask {
    public final AtomicBoolean cancelled = new AtomicBoolean();

    public abstract void postResult(Object result);
}
