/*
 * Runs one WorkManager sync attempt. It checks that the input generation is still enabled, runs
 * the sync job under a time limit, and validates the returned status and reason. It then records
 * the outcome through the config holder and maps it to a success or retry result. Both refs are
 * shared by the sync and cleanup jobs, and cleanup runs last even after cancellation.
 */
package com.torsanor.torsanor

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import unnamed.DartCallbackCleanupJob
import unnamed.DartCallbackSyncJob
import unnamed.MutableRef
import unnamed.SyncConfigHolder

class AndroidSyncWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {
    companion object {
        @JvmField
        val validReasons: Set<String> = setOf(
            "runtime_unavailable", "gates_unavailable", "callback_unavailable",
            "coordinator_blocked", "lease_busy", "more_remote", "cycle_completed",
            "runtime_error", "duplicate_invocation", "registration_changed",
            "invalid_response", "dart_error",
        )
        private const val JOB_HEARTBEAT_TIMEOUT_MS = 120_000L
    }

    override suspend fun doWork(): Result {
        val attempt = runAttemptCount
        // Without a generation there is nothing to check or record against, so the work fails
        // outright.
        val generation = inputData.getString("generation") ?: return Result.failure()
        val holder = SyncConfigHolder(applicationContext)
        if (!holder.isEnabledFor(generation)) {
            return Result.failure(workDataOf("status" to "disabled"))
        }
        holder.updateStatus(generation, "running", "starting_engine", attempt)

        val engineRef = MutableRef()
        val channelRef = MutableRef()
        return try {
            val result = withTimeout(JOB_HEARTBEAT_TIMEOUT_MS) {
                DartCallbackSyncJob(this@AndroidSyncWorker, holder, engineRef, channelRef, generation).run()
            }
            val status = result["status"] as? String
            val reason = (result["reason"] as? String)?.let { if (it in validReasons) it else null }
                ?: "invalid_response"
            // For example, status retry with reason lease_busy stays retry, while status retry
            // with an unlisted reason, or any status with invalid_response, is recorded as
            // blocked.
            val finalStatus = if (reason != "invalid_response" && status in setOf("completed", "blocked", "retry")) {
                status!!
            } else {
                "blocked"
            }
            holder.updateStatus(generation, finalStatus, reason, attempt)
            if (finalStatus == "retry") Result.retry() else Result.success(workDataOf("status" to finalStatus, "reason" to reason))
        } catch (e: TimeoutCancellationException) {
            holder.updateStatus(generation, "retry", "timeout", attempt)
            Result.retry()
        } catch (e: CancellationException) {
            holder.updateStatus(generation, "interrupted", "os_cancelled", attempt)
            throw e
        } catch (e: Exception) {
            holder.updateStatus(generation, "retry", "engine_error", attempt)
            Result.retry()
        } finally {
            // Cleanup must run even when the worker has been cancelled.
            withContext(NonCancellable + Dispatchers.IO) {
                DartCallbackCleanupJob(channelRef, engineRef).run()
            }
        }
    }
}
