package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.SendChannel

/**
 * Sends the values of one source of a combine, with its index, into the shared channel; the last
 * source to finish closes the channel.
 */
class MergeChildTask(
    private val sources: Array<FlowSource>,
    private val index: Int,
    private val open: AtomicInteger,
    private val merged: SendChannel<IndexedValue<Any?>>,
) {
    suspend fun run() {
        try {
            sources[index].collect { merged.send(IndexedValue(index, it)) }
        } finally {
            if (open.decrementAndGet() == 0) merged.close()
        }
    }
}
