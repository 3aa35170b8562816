package unnamed;

import android.os.StrictMode;

/**
 * What a worker thread sets before it runs its work: priority and, if not null, a StrictMode
 * policy.
 */
public final class ThreadConfig {
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public ThreadConfig(int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }
}
