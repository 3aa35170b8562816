package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A coroutine in context that runs a hand-written suspend lambda (through
 * ContextSwitcher.withContext); listenable is the future of its result, and cancelling that
 * future cancels the coroutine.
 */
class FutureHandle(context: CoroutineContext, block: Function2<Any?, Any?, Any?>) {
    @JvmField
    val listenable = CancelableFuture()

    init {
        listenable.job = CoroutineScope(context).launch {
            try {
                listenable.complete(suspendCoroutineUninterceptedOrReturn { ContextSwitcher.withContext(EmptyCoroutineContext, block, it) })
            } catch (t: Throwable) {
                listenable.completeExceptionally(t)
            }
        }
    }
}
