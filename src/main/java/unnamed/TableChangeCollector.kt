package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Takes a tracker's table versions for one observer of tables (their ids in tableIds) and hands
 * it the names of those whose version moved since the last value in ref, all of them at first.
 */
class TableChangeCollector(
    private val ref: MutableRef,
    private val collector: FlowSink,
    private val tables: Array<String>,
    private val tableIds: IntArray,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val versions = value as LongArray
        val last = ref.value as LongArray?
        ref.value = versions
        val changed = tables.filterIndexed { i, _ -> last == null || last[tableIds[i]] != versions[tableIds[i]] }
        if (changed.isNotEmpty()) collector.emit(changed.toSet())
    }
}
