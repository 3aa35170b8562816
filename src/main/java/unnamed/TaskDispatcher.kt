package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Runs coroutines on the work engine's serial queue.
 */
class TaskDispatcher(@JvmField val queue: SerialQueue) : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) = queue.execute(block)
}
