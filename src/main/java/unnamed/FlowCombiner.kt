/*
 * Merges several sources into one stream of combined snapshots. Each source runs in its own child
 * task that sends indexed values into a shared channel, and this loop keeps the latest value per
 * index. Nothing is emitted until every source has produced at least once; after that, each
 * drained batch gives the collector a copy of all latest values.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class FlowCombiner(
    val sources: Array<FlowSource>,
    val combiner: CombineFunction,
    val collector: FinalCollector,
    val completion: CombineCallback,
) : FlowSource {
    /**
     * The flow form (variant 3, the only one): each collection combines the latest constraint
     * states of the sources for its collector, so this instance's own completion is never called.
     */
    constructor(sources: Array<FlowSource>, variant: Int) : this(sources, CombineFunction(sources), FinalCollector, CombineCallback {})

    override suspend fun collect(collector: FlowCollector<Any?>) = coroutineScope {
        FlowCombiner(sources, combiner, this@FlowCombiner.collector, CombineCallback { collector.emit(it) }).combine(this)
    }

    suspend fun combine(scope: CoroutineScope) {
        val size = sources.size
        if (size == 0) return

        val merged = Channel<IndexedValue<Any?>>(size)
        // UninitializedMarker marks slots that have not yet received a value, so a real null from
        // a source still counts as present.
        val latest = arrayOfNulls<Any?>(size).also { arr ->
            for (i in arr.indices) arr[i] = UninitializedMarker
        }
        var remainingAbsent = size
        val openSources = AtomicInteger(size)
        val active = ByteArray(size)

        for (i in sources.indices) {
            scope.launch {
                MergeChildTask(sources, i, openSources, merged).run()
            }
        }

        var cycle: Byte = 0
        while (true) {
            cycle++
            val received = merged.receiveCatching().getOrNull() ?: return
            // Drain queued updates until a source reports a second time within the same cycle.
            var next: IndexedValue<Any?>? = received
            while (next != null) {
                val idx = next.index
                val prev = latest[idx]
                latest[idx] = next.value
                if (prev === UninitializedMarker) remainingAbsent--
                if (active[idx] == cycle) break
                active[idx] = cycle
                next = merged.tryReceive().getOrNull()
            }
            // With three sources, values from indices 0 and 2 leave remainingAbsent at 1, so no
            // snapshot is sent until index 1 arrives.
            if (remainingAbsent == 0) {
                val transformed = arrayOfNulls<MergedValue>(combiner.elements.size)
                @Suppress("UNCHECKED_CAST")
                latest.copyInto(transformed as Array<Any?>)
                collector.collect(completion, transformed)
            }
        }
    }
}
