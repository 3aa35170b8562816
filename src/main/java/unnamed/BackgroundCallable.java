package unnamed;

import java.util.concurrent.Callable;

/**
 * The background work of a BackgroundTask.
 */
public interface BackgroundCallable extends Callable {
}
