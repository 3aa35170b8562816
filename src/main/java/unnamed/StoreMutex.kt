package unnamed

/**
 * The lock a data store takes around an update: lock suspends until it is held.
 */
interface StoreMutex {
    suspend fun lock()

    fun unlock(owner: Any?)
}
