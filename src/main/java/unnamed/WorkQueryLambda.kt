package unnamed

import java.util.concurrent.Executors
import kotlin.coroutines.Continuation

/**
 * The sync work's queries (the continuation is always null), blocking their thread: index 1 gives
 * the states of the work under the unique name, index 0 cancels that work (DispatchTask case 2
 * on the serial executor) and waits until that is done.
 */
class WorkQueryLambda(@JvmField val host: WorkManagerHost, continuation: Continuation<*>?, @JvmField val index: Int) : SuspendFunction2 {
    override fun invoke(scope: Any?, continuation: Any?): Any? = when (index) {
        1 -> host.database.runInTransaction(SpecQuery(WorkManagerHost.SYNC_WORK, 1))
        else -> ContextSwitcher.launchTraced(
            host.configuration.tracer, "CancelWorkByName_" + WorkManagerHost.SYNC_WORK, host.taskExecutor.serialExecutor,
            Executors.callable(DispatchTask(host.database, WorkManagerHost.SYNC_WORK, host, 2)),
        ).operation.future.get()
    }
}
