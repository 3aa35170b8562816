package unnamed

import kotlin.coroutines.Continuation

/**
 * The wait for a future that a worker gave, within the worker's run.
 */
object FutureAwaits {
    @JvmStatic
    fun awaitWithin(future: CancelableFuture, worker: BackgroundWorker, continuation: Continuation<Any?>): Any? =
        FutureResults.await(future, continuation)
}
