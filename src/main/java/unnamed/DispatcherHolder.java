package unnamed;

import kotlinx.coroutines.Dispatchers;

/**
 * Holds the default dispatcher, for CPU-bound work.
 */
public final class DispatcherHolder {
    public static final DispatcherHandle DEFAULT = new DispatcherHandle(Dispatchers.getDefault());

    private DispatcherHolder() {
    }
}
