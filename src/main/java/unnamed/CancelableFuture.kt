package unnamed

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A future whose listeners run on the executor they name. Cancelling it cancels the job behind
 * it, if any; await suspends for its result, and cancelling the wait cancels the future.
 */
class CancelableFuture : CompletableFuture<Any?>() {
    @JvmField
    var job: Job? = null

    fun addListener(listener: Runnable, executor: Executor) {
        whenComplete { _, _ -> executor.execute(listener) }
    }

    // Declares no checked exceptions to Java callers, as Kotlin code sees it.
    override fun get(): Any? = super.get()

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        job?.cancel()
        return super.cancel(mayInterruptIfRunning)
    }

    suspend fun await(): Any? = suspendCancellableCoroutine { waiter ->
        whenComplete { value, error -> if (error == null) waiter.resume(value) else waiter.resumeWithException(error) }
        waiter.invokeOnCancellation { cancel(true) }
    }
}
