/*
 * Applies an update function to the held data under the store lock, only before initialization
 * completes, and writes to storage only when the result differs by equals.
 */
package unnamed

class DataStoreUpdater(
    val mutex: StoreMutex,
    val initState: InitState,
    val dataHolder: MutableRef,
    val dataStore: DataStorage,
) {
    suspend fun updateData(function: UpdateFunction): Any? {
        mutex.lock()
        try {
            check(!initState.initialized) { "InitializerApi.updateData should not be called after initialization is complete." }
            val prev = dataHolder.value
            val updated = function.invoke(prev)
            if (updated != dataHolder.value) {
                // Storage is written before the holder, so a failed write leaves the held value
                // unchanged.
                dataStore.write(updated, false)
                dataHolder.value = updated
            }
            return dataHolder.value
        } finally {
            mutex.unlock(null)
        }
    }
}
