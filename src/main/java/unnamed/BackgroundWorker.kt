package unnamed

import android.content.Context
import androidx.work.WorkerParameters

/**
 * Base of the workers that the work engine runs: their context and parameters, and the future of
 * one run. A worker gives no foreground info unless it overrides foregroundInfoAsync.
 */
abstract class BackgroundWorker(@JvmField val context: Context, @JvmField val params: WorkerParameters) {
    val applicationContext: Context get() = context.applicationContext
    val inputData: WorkData get() = params.inputData
    val runAttemptCount: Int get() = params.runAttemptCount

    abstract fun startWork(): CancelableFuture

    open fun foregroundInfoAsync(): CancelableFuture = CancelableFuture().apply { complete(null) }
}
