package unnamed

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.workers.ConstraintTrackingWorker
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers

/**
 * One run of a work item's worker. Periodic work is enqueued again after every run; a retry (or
 * a run stopped while the item stays enqueued) keeps its attempt count and asks to run again
 * soon, any other result starts the count over. interrupt stops a run in progress.
 */
class WorkerTask(builder: WorkerBuilder) {
    @JvmField
    val taskExecutor: TaskExecutors = builder.taskExecutor

    @JvmField
    val workSpec: WorkSpecRecord = builder.workSpec
    private val context = builder.context
    private val workSpecs = builder.database.workSpecDao()

    @Volatile
    private var future: CancelableFuture? = null

    @Volatile
    private var interrupted = false

    fun interrupt() {
        interrupted = true
        future?.cancel(true)
    }

    // True when the work asks to run again soon.
    suspend fun run(): Boolean {
        val spec = workSpec
        if (spec.state != WorkState.ENQUEUED || interrupted) return false
        val params = WorkerParameters(UUID.fromString(spec.id), spec.input, spec.runAttemptCount)
        spec.state = WorkState.RUNNING
        spec.runAttemptCount++
        workSpecs.put(spec)
        val result = try {
            val worker = Class.forName(spec.workerClassName)
                .getConstructor(Context::class.java, WorkerParameters::class.java)
                .newInstance(context, params) as BackgroundWorker
            // The constraint-tracking worker runs it while its constraints hold; a failing one
            // stops the run and answers a retry.
            val tracking = WorkerSuspendLambda(ConstraintTrackingWorker(), worker, WorkManagerHost.of(context).constraints, spec, null, 2)
            val running = Preconditions.launchFuture(Dispatchers.Default, tracking).listenable
            future = running
            if (interrupted) running.cancel(true)
            running.await()
        } catch (e: CancellationException) {
            null
        } catch (e: Exception) {
            ListenableWorker.Result.failure()
        }
        if (spec.state == WorkState.CANCELLED) return false
        val retry = result == null || result is ListenableWorker.Result.Retry
        if (!retry) spec.runAttemptCount = 0
        spec.state = WorkState.ENQUEUED
        workSpecs.put(spec)
        return retry
    }
}
