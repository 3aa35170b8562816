package unnamed

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Cleans up after a sync run (SyncCoroutine body 1): cancels the channel in channelRef and
 * releases the runtime in engineRef.
 */
class DartCallbackCleanupJob(val channelRef: MutableRef, val engineRef: MutableRef) {
    suspend fun run(): Any? = suspendCoroutineUninterceptedOrReturn {
        ContextSwitcher.withContext(EmptyCoroutineContext, SyncCoroutine(channelRef, engineRef, null, 1), it)
    }
}
