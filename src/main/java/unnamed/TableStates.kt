package unnamed

import java.util.concurrent.locks.ReentrantLock

/**
 * The observer count of each table of a tracker, and whether the triggers must be synced with
 * them; guarded by lock.
 */
class TableStates(tableCount: Int) {
    @JvmField
    val lock = ReentrantLock()

    @JvmField
    val counts = LongArray(tableCount)

    @JvmField
    var needsSync = false
}
