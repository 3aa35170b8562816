package unnamed

import kotlin.coroutines.Continuation

/**
 * Kind 1: the coroutine body of a worker run (the continuation is always null); it gives the
 * run's answer whether to run again soon.
 */
class WorkerLaunchBlock(@JvmField val task: WorkerTask, continuation: Continuation<*>?, kind: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(scope: Any?): Any? = task.run()
}
