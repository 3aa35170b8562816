package unnamed

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.work.impl.WorkDatabase_Impl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The process's work engine: executors, the in-memory database, the processor and the constraint
 * trackers. Scheduled work starts once its constraints hold. After a run, work still enqueued
 * is scheduled again after its period, or after the backoff when it asked to run again soon;
 * schedule(spec, 0) runs it as soon as its constraints allow.
 */
class WorkManagerHost private constructor(@JvmField val context: Context) : ExecutionListener {
    @JvmField
    val configuration = WorkConfiguration()

    @JvmField
    val taskExecutor = TaskExecutors()

    @JvmField
    val database = WorkDatabase_Impl()

    @JvmField
    val processor = WorkProcessor(context, configuration, taskExecutor, database)

    @JvmField
    val launcher = WorkLauncher(processor)

    // SyncConfigHolder type 19 over the battery, network and storage trackers.
    @JvmField
    val constraints: SyncConfigHolder

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val waits = HashMap<String, Job>()

    init {
        val battery = ChannelHandler(context, Intent.ACTION_BATTERY_CHANGED)
        val network = ChannelHandler(context, ConnectivityManager.CONNECTIVITY_ACTION)
        val storage = ChannelHandler(context, Intent.ACTION_DEVICE_STORAGE_LOW, Intent.ACTION_DEVICE_STORAGE_OK)
        constraints = SyncConfigHolder(ChannelResultHandler(context, battery, battery, network, storage))
        processor.listeners.add(this)
    }

    // Replaces an earlier wait of the same work.
    fun schedule(spec: WorkSpecRecord, delayMs: Long) {
        val wait = scope.launch {
            delay(delayMs)
            constraints.observe(FlowRequest(spec.constraints)).first { it == MergedValue.MET }
            launcher.start(WorkToken(WorkIdResolver.resolve(spec)))
        }
        synchronized(waits) { waits.put(spec.id, wait) }?.cancel()
    }

    fun unschedule(workSpecId: String) {
        synchronized(waits) { waits.remove(workSpecId) }?.cancel()
    }

    override fun onExecuted(id: WorkId, needsReschedule: Boolean) {
        val spec = database.runInTransaction { database.workSpecs.rows[id.workSpecId] } as WorkSpecRecord? ?: return
        if (spec.state == WorkState.ENQUEUED) schedule(spec, if (needsReschedule) BACKOFF_MS else spec.intervalMs)
    }

    companion object {
        const val SYNC_WORK = "torsanor.periodic_sync.v1"
        private const val BACKOFF_MS = 30_000L
        private var instance: WorkManagerHost? = null

        @JvmStatic
        @Synchronized
        fun of(context: Context): WorkManagerHost =
            instance ?: WorkManagerHost(context.applicationContext).also { instance = it }
    }
}
