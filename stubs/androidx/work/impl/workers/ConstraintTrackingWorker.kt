/*
 * Stand-in for WorkManager's ConstraintTrackingWorker: runWorker runs a delegate worker while its work's
 * constraints hold. When they stop holding, the delegate's run is cancelled and the work retries.
 */
package androidx.work.impl.workers

import androidx.work.ListenableWorker
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import unnamed.BackgroundWorker
import unnamed.ContextSwitcher
import unnamed.SyncConfigHolder
import unnamed.WorkSpecRecord
import unnamed.WorkerSuspendLambda

class ConstraintTrackingWorker {
    fun runWorker(delegate: BackgroundWorker, tracker: SyncConfigHolder, workSpec: WorkSpecRecord, continuation: Continuation<Any?>): Any? {
        val run: suspend () -> Any? = {
            coroutineScope {
                // 0 until the constraint wait stores the stop reason.
                val stopReason = AtomicInteger(0)
                val future = delegate.startWork()
                val wait = WorkerSuspendLambda(tracker, workSpec, stopReason, future, null, 1)
                val watch = launch { suspendCoroutineUninterceptedOrReturn<Any?> { ContextSwitcher.withContext(EmptyCoroutineContext, wait, it) } }
                try {
                    future.await()
                } catch (e: CancellationException) {
                    if (stopReason.get() == 0) throw e
                    ListenableWorker.Result.retry()
                } finally {
                    watch.cancel()
                }
            }
        }
        return run.startCoroutineUninterceptedOrReturn(continuation)
    }
}
