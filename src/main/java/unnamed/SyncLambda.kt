package unnamed

import kotlin.coroutines.Continuation

/**
 * Kind 5: syncs the tracker's table triggers with its observer counts (the continuation is always
 * null). It never suspends.
 */
class SyncLambda(@JvmField val tracker: TableTracker, continuation: Continuation<*>?, kind: Int) : SuspendFunction2 {
    override fun invoke(scope: Any?, continuation: Any?): Any? = tracker.syncTriggers()
}
