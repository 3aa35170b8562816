package unnamed

import androidx.work.impl.WorkDatabase_Impl
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Tracks which tables of a database change. A write to a table counts only while its trigger is
 * on, and syncTriggers turns on exactly the triggers of the tables that have observers.
 * changeFlow gives the current version of every table, each version counting the writes.
 */
class TableTracker(@JvmField val database: WorkDatabase_Impl, tableCount: Int) {
    @JvmField
    val tableStates = TableStates(tableCount)
    private val versions = MutableStateFlow(LongArray(tableCount))

    @JvmField
    val changeFlow: FlowSource = object : FlowSource, Flow<Any?> by versions {}

    @Volatile
    private var triggers = BooleanArray(tableCount)

    fun syncTriggers() = tableStates.lock.withLock {
        if (tableStates.needsSync) {
            triggers = BooleanArray(triggers.size) { tableStates.counts[it] > 0 }
            tableStates.needsSync = false
        }
    }

    fun notifyChanged(table: Int) {
        if (triggers[table]) versions.update { it.copyOf().apply { this[table]++ } }
    }
}
