package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Waits until a work item's constraints stop holding, in the call form of the hand-written
 * suspend lambdas; gives the stop reason of the first constraint that fails.
 */
object ConstraintWaiter {
    @JvmStatic
    fun awaitUnmet(tracker: SyncConfigHolder, workSpec: WorkSpecRecord, continuation: Continuation<Any?>): Any? {
        val wait: suspend () -> Any? = {
            var reason = 0
            val firstUnmet = object : CombineCallback {
                override suspend fun emit(value: Any?) {
                    if (value != MergedValue.MET) {
                        reason = (value as MergedValue).stopReason
                        throw FlowAbortException(this)
                    }
                }
            }
            try {
                tracker.observe(FlowRequest(workSpec.constraints)).collect(firstUnmet)
            } catch (e: FlowAbortException) {
                if (e.owner !== firstUnmet) throw e
            }
            reason
        }
        return wait.startCoroutineUninterceptedOrReturn(continuation)
    }
}
