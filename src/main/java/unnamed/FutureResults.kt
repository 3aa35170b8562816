package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The wait for a future in the call form of the hand-written suspend lambdas.
 */
object FutureResults {
    // The future's value, or the suspension marker; cancelling the wait cancels the future.
    @JvmStatic
    fun await(future: CancelableFuture, continuation: Continuation<Any?>): Any? =
        future::await.startCoroutineUninterceptedOrReturn(continuation)
}
