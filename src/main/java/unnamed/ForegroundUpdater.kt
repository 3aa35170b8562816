package unnamed

/**
 * Updates the foreground notification of running work, on its task executors.
 */
class ForegroundUpdater(@JvmField val taskExecutor: TaskExecutors)
