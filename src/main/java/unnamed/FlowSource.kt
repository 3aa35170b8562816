package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow of values. collect(collector, continuation) is the call form of the hand-written suspend
 * lambdas: it returns Unit or the suspension marker.
 */
interface FlowSource : Flow<Any?> {
    @Suppress("UNCHECKED_CAST")
    fun collect(collector: Any, continuation: Continuation<Any?>): Any? =
        suspend { collect(collector as FlowCollector<Any?>) }.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
}
