/*
 * Stand-in for androidx.work.CoroutineWorker: a worker whose work is a suspending doWork, run by
 * the given DoWorkCoroutine on the default dispatcher.
 */
package androidx.work

import android.content.Context
import kotlinx.coroutines.Dispatchers
import unnamed.CancelableFuture
import unnamed.DoWorkCoroutine
import unnamed.Preconditions

abstract class CoroutineWorker(context: Context, params: WorkerParameters) : ListenableWorker(context, params) {
    abstract suspend fun doWork(): ListenableWorker.Result

    override fun startWork(): CancelableFuture =
        Preconditions.launchFuture(Dispatchers.Default, DoWorkCoroutine(this, null, 1)).listenable
}
