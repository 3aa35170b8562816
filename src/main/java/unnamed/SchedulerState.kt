package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.sync.Mutex

/**
 * The sync scheduler's mutex (kotlinx Mutex): register, status and cancel run one at a time.
 */
class SchedulerState {
    @JvmField
    val delegate = Mutex()

    // Returns the suspension marker while another holder has the lock, else Unit.
    @Suppress("UNCHECKED_CAST")
    fun lock(continuation: Continuation<Any?>): Any? =
        (delegate::lock as (Any?, Continuation<Any?>) -> Any?).invoke(null, continuation)

    fun unlock(owner: Any?) = delegate.unlock(owner)

    companion object {
        @JvmField
        val mutex = SchedulerState()
    }
}
