package unnamed;

import java.util.concurrent.CompletableFuture;

/**
 * The future of a callable's outcome (DispatchRunnable kind 7 completes it).
 */
public final class CallableFuture extends CompletableFuture<Object> implements FutureBase {
}
