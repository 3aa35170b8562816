/*
 * Runs five different coroutine bodies from one suspend lambda type, chosen by switchId. They are
 * scheduler method calls (register, status, cancel) under a shared mutex, a constraint wait that
 * cancels a future with a stop reason, a delegate worker run, a table-change observer over a
 * database tracker, and a foreground-notification update for a worker. create copies the captured
 * arguments into a fresh instance bound to a new completion, invoke calls create and then
 * invokeSuspend, and each resume re-enters invokeSuspend with the last result. label records where
 * a body last suspended, so every body sets label before any call that may suspend and branches on
 * it at entry. receiver and argA to argC hold the captured values, and their meaning depends on
 * switchId.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.content.Context
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.workers.ConstraintTrackingWorker
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.coroutines.Continuation

/**
 * The arity passed to the base class is 2 for every constructor, matching invoke's two parameters:
 * the incoming value and the completion.
 */
class WorkerSuspendLambda : SuspendLambdaBase, SuspendFunction2 {
    /**
     * Resume point of the current body: 0 at first entry, then the step stored just before a
     * suspending call. A value that a body does not handle fails with the resume-before-invoke
     * error.
     */
    @JvmField
    var label: Int = 0

    /**
     * Selects which body invokeSuspend and create run, and stays fixed per instance. The
     * constructor taking Android types always uses 4, which reaches the else branches.
     */
    @JvmField
    val switchId: Int

    /**
     * Besides a captured value, this slot carries data across a suspension: for switchId 0 the
     * sync config for status, and for switchId 3 the flow collector. It is set to null when the
     * next step no longer needs it.
     */
    @JvmField
    var receiver: Any? = null

    /**
     * argA, argB and argC are the captured arguments. Their types are fixed by the casts in create
     * and invokeSuspend for each switchId, so a value of the wrong type fails with
     * ClassCastException at first use.
     */
    @JvmField
    val argA: Any?

    @JvmField
    val argB: Any?

    @JvmField
    val argC: Any?

    constructor(
        worker: BackgroundWorker,
        workSpec: WorkSpecRecord,
        updater: ForegroundUpdater,
        context: Context,
        continuation: Continuation<*>?
    ) : super(2, continuation) {
        // The worker becomes receiver and the context goes to argA, ahead of workSpec and updater.
        // That is why create passes them back in the order argB, argC, argA.
        switchId = 4
        this.receiver = worker
        this.argB = workSpec
        this.argC = updater
        this.argA = context
    }

    /**
     * Builds a fresh instance for each invocation, so label starts at 0 while captured values are
     * shared by reference. For switchId 3 the incoming value, the flow collector, is kept as
     * receiver; the other bodies ignore value.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<*> = when (switchId) {
        0 -> WorkerSuspendLambda(
            argA as Context,
            argB as MethodCallInfo,
            argC as ResultCallback,
            completion,
            0
        )
        1 -> WorkerSuspendLambda(
            receiver as SyncConfigHolder,
            argA as WorkSpecRecord,
            argB as AtomicInteger,
            argC as CancelableFuture,
            completion,
            1
        )
        2 -> WorkerSuspendLambda(
            receiver as ConstraintTrackingWorker,
            argA as BackgroundWorker,
            argB as SyncConfigHolder,
            argC as WorkSpecRecord,
            completion,
            2
        )
        3 -> {
            val lambda = WorkerSuspendLambda(
                argA as TableTracker,
                argB as IntArray,
                argC as Array<String>,
                completion,
                3
            )
            lambda.receiver = value
            lambda
        }
        else -> WorkerSuspendLambda(
            receiver as BackgroundWorker,
            argB as WorkSpecRecord,
            argC as ForegroundUpdater,
            argA as Context,
            completion
        )
    }

    /**
     * Runs the fresh instance from label 0, where Unit as the first result only passes
     * throwOnFailure. The return is either the body's result or the suspension marker.
     */
    override operator fun invoke(value: Any?, completion: Any?): Any? =
        (create(value, completion as Continuation<*>) as WorkerSuspendLambda).invokeSuspend(Unit)

    override fun invokeSuspend(o: Any?): Any? {
        when (switchId) {
            0 -> {
                val context = argA as Context
                val call = argB as MethodCallInfo
                val result = argC as ResultCallback
                val suspended = CoroutineIntrinsics.getCOROUTINE_SUSPENDED()
                // Labels 1 to 4 all come back here on resume: 1 after the mutex was taken by
                // suspending, 2 and 3 after enqueue or cancel, and 4 after the status query. Only
                // label 1 checks for failure at this point. For 2 to 4 the check happens inside
                // the try, so a failed operation becomes an error reply and the mutex is still
                // released.
                when (label) {
                    0 -> {
                        o.throwOnFailure()
                        label = 1
                        // The mutex serializes register, status and cancel across calls. label is
                        // set to 1 before locking so that a lock which suspends resumes at the
                        // next step and is not taken twice. From here on every path must unlock
                        // exactly once: after the try on return, or in its catch on a throw.
                        if (SchedulerState.mutex.lock(this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> o.throwOnFailure()
                    2, 3, 4 -> Unit
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                try {
                    try {
                        when (label) {
                            2, 3 -> {
                                o.throwOnFailure()
                                result.success(null)
                            }
                            4 -> {
                                val syncConfig = receiver as SyncConfigHolder
                                o.throwOnFailure()
                                reportWorkStates(syncConfig, o, result)
                            }
                            else -> {
                                // Reached at label 1, both on the first pass after a lock that did
                                // not suspend and on resume after one that did.
                                val syncConfig = SyncConfigHolder(context)
                                val scheduler = WorkManagerHost.of(context)
                                when (call.method as String) {
                                    "register" -> {
                                        val dispatcher = (call.argument("dispatcher") as Number?)?.toLong()
                                        val factory = (call.argument("factory") as Number?)?.toLong()
                                        val intervalMinutes = (call.argument("intervalMinutes") as Number?)?.toLong()
                                        // Accepts only non-null, non-negative dispatcher and
                                        // factory handles and an interval from 15 to 525600
                                        // minutes inclusive. For example, an interval of 14 or a
                                        // missing factory gets INVALID_SCHEDULE, and the mutex is
                                        // still released at the end.
                                        if (dispatcher != null && factory != null && dispatcher >= 0L && factory >= 0L &&
                                            intervalMinutes != null && intervalMinutes >= 15L && intervalMinutes <= 525600L
                                        ) {
                                            // A new random generation string is made for each
                                            // accepted register. It is passed both to the saved
                                            // registration and to the work input data.
                                            val generation = UUID.randomUUID().toString()
                                            val builder = PeriodicRequestBuilder(intervalMinutes)
                                            val triggers = LinkedHashSet<Nothing>()
                                            val networkType = NetworkKind.CONNECTED
                                            val networkRequest = NetworkRequestSpec(null)
                                            // The constraints require network type CONNECTED and
                                            // carry an empty trigger set.
                                            val constraints = WorkConstraints(
                                                networkRequest, networkType, false, false, true,
                                                false, -1L, -1L, triggers.toSet()
                                            )
                                            builder.workSpec.constraints = constraints
                                            val request = builder.self()
                                            val generationPair = "generation" to generation
                                            val inputBuilder = InputDataBuilder(0)
                                            inputBuilder.putValue(generationPair.second, generationPair.first)
                                            val input = inputBuilder.build()
                                            request.workSpec.input = input
                                            val work = request.build() as SyncCallback
                                            // The schedule is saved before the work is enqueued.
                                            // If enqueueing throws an Exception, the catch below
                                            // clears it again.
                                            syncConfig.saveRegistration(generation, dispatcher, factory)
                                            val enqueue = SyncCoroutine(scheduler, work, null, 0)
                                            // The syncConfig is not needed after the enqueue, so
                                            // receiver is cleared. Resuming at label 2 only sends
                                            // the success reply.
                                            receiver = null
                                            label = 2
                                            // The enqueue runs on the IO dispatcher. If it
                                            // suspends, the success reply is sent from label 2 on
                                            // resume; otherwise it is sent right here.
                                            if (ContextSwitcher.withContext(IoDispatchers.dispatcher, enqueue, this) === suspended) {
                                                return suspended
                                            }
                                            result.success(null)
                                        } else {
                                            result.error(
                                                "INVALID_SCHEDULE",
                                                "Valid callbacks and interval >=15 minutes required.",
                                                null
                                            )
                                        }
                                    }
                                    "status" -> {
                                        // The query runs on the IO dispatcher, and its result is
                                        // read by reportWorkStates as a list of work statuses,
                                        // either here or after resuming at label 4.
                                        val query = WorkQueryLambda(scheduler, null, 1)
                                        // The syncConfig stays in receiver because resuming at label
                                        // 4 needs it for reportWorkStates.
                                        receiver = syncConfig
                                        label = 4
                                        val states = ContextSwitcher.withContext(IoDispatchers.dispatcher, query, this)
                                        if (states === suspended) {
                                            return suspended
                                        }
                                        reportWorkStates(syncConfig, states, result)
                                    }
                                    "cancel" -> {
                                        // The saved config is disabled before the cancel runs, so
                                        // it stays disabled even if the cancel then fails and an
                                        // error reply is sent.
                                        syncConfig.disable()
                                        val cancel = WorkQueryLambda(scheduler, null, 0)
                                        receiver = null
                                        label = 3
                                        if (ContextSwitcher.withContext(IoDispatchers.dispatcher, cancel, this) === suspended) {
                                            return suspended
                                        }
                                        result.success(null)
                                    }
                                    else -> result.notImplemented()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any Exception from a branch, or from a failed resume at labels 2 to 4,
                        // lands here and is answered with SCHEDULER_UNAVAILABLE. For register, the
                        // saved registration is disabled through a fresh holder, because receiver
                        // may already be null.
                        if ((call.method as String) == "register") {
                            SyncConfigHolder(context).disable()
                        }
                        result.error("SCHEDULER_UNAVAILABLE", "Background scheduling operation failed.", null)
                    }
                } catch (t: Throwable) {
                    // Only throwables that escape the inner catch reach here, such as an Error or
                    // a throw from the reply callback itself. The mutex is released before
                    // rethrowing.
                    SchedulerState.mutex.unlock(null)
                    throw t
                }
                // Normal exit for every reply path, including notImplemented and INVALID_SCHEDULE.
                SchedulerState.mutex.unlock(null)
                return Unit
            }
            // Waits through ConstraintWaiter.awaitUnmet on the tracker and workSpec, then uses the
            // returned number as a stop reason and cancels the future with interruption. Label 1
            // resumes with that number.
            1 -> {
                val suspended = CoroutineIntrinsics.getCOROUTINE_SUSPENDED()
                val value: Any?
                if (label != 0) {
                    if (label != 1) {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    o.throwOnFailure()
                    value = o
                } else {
                    o.throwOnFailure()
                    val tracker = receiver as SyncConfigHolder
                    val workSpec = argA as WorkSpecRecord
                    label = 1
                    value = ConstraintWaiter.awaitUnmet(tracker, workSpec, this)
                    if (value === suspended) {
                        return suspended
                    }
                }
                // The stop reason is stored before cancel, so it is already set by the time the
                // cancellation takes effect.
                val stopReason = (value as Number).toInt()
                (argB as AtomicInteger).set(stopReason)
                (argC as CancelableFuture).cancel(true)
                return Unit
            }
            // Runs the delegate through the constraint-tracking worker with the tracker and
            // workSpec. The result is whatever runWorker returns or later resumes with.
            2 -> {
                val suspended = CoroutineIntrinsics.getCOROUTINE_SUSPENDED()
                var value: Any?
                if (label != 0) {
                    if (label == 1) {
                        o.throwOnFailure()
                        value = o
                    } else {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        value = null
                    }
                } else {
                    o.throwOnFailure()
                    val worker = receiver as ConstraintTrackingWorker
                    val delegate = argA as BackgroundWorker
                    val tracker = argB as SyncConfigHolder
                    val workSpec = argC as WorkSpecRecord
                    label = 1
                    // The result of worker.runWorker is returned as is, including the suspension marker.
                    // Resuming at label 1 returns the value it completes with.
                    value = worker.runWorker(delegate, tracker, workSpec, this)
                    if (value === suspended) {
                        value = suspended
                    }
                }
                return value
            }
            // Watches a set of tables. It counts an observer for each table id and syncs triggers
            // in a transaction context when a table gains its first observer. It then collects the
            // tracker's change flow for the collector until collection ends with a throwable.
            3 -> {
                val tableIds = argB as IntArray
                val tracker = argA as TableTracker
                val suspended = CoroutineIntrinsics.getCOROUTINE_SUSPENDED()
                lateinit var collector: FlowSink
                var transactionContext: Any? = null
                var syncNeeded = false
                // Label 1 resumes with the acquired transaction context, label 2 after the trigger
                // sync, and label 3 while collecting. Labels 1 and 2 restore the collector from
                // receiver; label 3 needs no local state here.
                when (label) {
                    0 -> {
                        o.throwOnFailure()
                        collector = receiver as FlowSink
                        val states = tracker.tableStates
                        val lock = states.lock as ReentrantLock
                        lock.lock()
                        var changed: Boolean
                        try {
                            // A table observed for the first time needs its triggers synced.
                            changed = false
                            for (id in tableIds) {
                                val counts = states.counts as LongArray
                                // The post-increment compares the old value. A count going from 0
                                // to 1 marks needsSync, while one going from 2 to 3 changes
                                // nothing.
                                if (counts[id]++ == 0L) {
                                    states.needsSync = true
                                    changed = true
                                }
                            }
                        } finally {
                            lock.unlock()
                        }
                        // When no table was new, both the transaction and the sync are skipped and
                        // collection starts directly.
                        if (changed) {
                            val database: WorkDatabase_Impl = tracker.database
                            receiver = collector
                            label = 1
                            // The collector is saved in receiver first, because the local does not
                            // survive a suspension and label 1 restores it from there.
                            transactionContext = TransactionContexts.acquire(database, this)
                            if (transactionContext === suspended) {
                                return suspended
                            }
                            syncNeeded = true
                        }
                    }
                    1 -> {
                        collector = receiver as FlowSink
                        o.throwOnFailure()
                        transactionContext = o
                        syncNeeded = true
                    }
                    2 -> {
                        collector = receiver as FlowSink
                        o.throwOnFailure()
                    }
                    3 -> Unit
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Runs the sync task in the acquired transaction context. receiver again carries
                // the collector across a possible suspension at label 2.
                if (syncNeeded) {
                    val executionContext = transactionContext as ExecutionContext
                    val syncTask = SyncLambda(tracker, null, 5)
                    receiver = collector
                    label = 2
                    if (ContextSwitcher.withContext(executionContext, syncTask, this) === suspended) {
                        return suspended
                    }
                }
                try {
                    if (label == 3) {
                        o.throwOnFailure()
                    } else {
                        // Builds a TableChangeCollector over a fresh MutableRef, the collector,
                        // the table names and the ids. receiver is cleared because only
                        // tableCollector holds the collector from now on.
                        val ref = MutableRef()
                        val changes = tracker.changeFlow
                        val tables = argC as Array<String>
                        val tableCollector = TableChangeCollector(ref, collector, tables, tableIds)
                        receiver = null
                        label = 3
                        if (changes.collect(tableCollector, this) === suspended) {
                            return suspended
                        }
                    }
                    // Collecting never completes normally.
                    throw UnreachableValueException()
                } catch (t: Throwable) {
                    // Release the observer counts taken for the watched tables.
                    val states = tracker.tableStates
                    // This catch runs on every exit from the try: a failure delivered on resume at
                    // label 3, a failure thrown by collect, and the UnreachableValueException. In
                    // each case the counts taken at label 0 are given back before the throwable
                    // propagates.
                    val lock = states.lock as ReentrantLock
                    lock.lock()
                    try {
                        for (id in tableIds) {
                            val counts = states.counts as LongArray
                            // Mirror of the increment: a count going from 1 to 0 means the table
                            // lost its last observer, so needsSync is set, while higher counts
                            // only decrease.
                            if (counts[id]-- == 1L) {
                                states.needsSync = true
                            }
                        }
                    } finally {
                        lock.unlock()
                    }
                    throw t
                }
            }
            else -> {
                // Updates the foreground notification of a worker. It awaits the worker's
                // foreground info, fails if there is none, then runs a ForegroundTask on the
                // updater's serial executor and returns that task's awaited result. Label 1
                // resumes with the foreground info and label 2 with the final result.
                val workerClassName = (argB as WorkSpecRecord).workerClassName
                val worker = receiver as BackgroundWorker
                val suspended = CoroutineIntrinsics.getCOROUTINE_SUSPENDED()
                val value: Any?
                if (label != 0) {
                    if (label != 1) {
                        if (label == 2) {
                            o.throwOnFailure()
                            return o
                        }
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    o.throwOnFailure()
                    value = o
                } else {
                    o.throwOnFailure()
                    // The foreground info future is awaited through FutureAwaits.awaitWithin
                    // together with the worker. label is set to 1 first, so a suspension resumes
                    // at the null check.
                    val infoFuture = worker.foregroundInfoAsync()
                    label = 1
                    value = FutureAwaits.awaitWithin(infoFuture, worker, this)
                    if (value === suspended) {
                        return suspended
                    }
                }
                val foregroundInfo = value as ForegroundDetails?
                if (foregroundInfo == null) {
                    Errors.fail("Worker was marked important ($workerClassName) but did not provide ForegroundInfo")
                    return null
                }
                val tag = UpdaterLog.TAG
                WorkLogger.get().debug(tag, "Updating notification for $workerClassName")
                val updater = argC as ForegroundUpdater
                val context = argA as Context
                val id: UUID = worker.params.id
                val executor = updater.taskExecutor.serialExecutor as SerialQueue
                // The task is built from the updater, the id from the worker's params, the
                // foreground info and the context.
                val task = ForegroundTask(updater, id, foregroundInfo, context)
                // ForegroundTask runs on the updater's serial executor. Resuming at label 2
                // returns the awaited result unchanged.
                val future = FutureAdapter.create(NamedExecution(executor, "setForegroundAsync", task, 1))
                label = 2
                // Whatever FutureResults.await returns goes straight back to the caller, the
                // suspension marker included. label is 2 by then, so a later resume returns its
                // value unchanged.
                return FutureResults.await(future, this)
            }
        }
    }

    /**
     * Builds the status reply: a copy of the saved status map plus a workStates list with one
     * entry per status, holding its state name and runAttemptCount. For example, two statuses give
     * a list of two maps in the same order. Because workStates is put last, it replaces any key of
     * that name from the saved map.
     */
    private fun reportWorkStates(syncConfig: SyncConfigHolder, states: Any?, result: ResultCallback) {
        val workInfos = states as List<*>
        val info = syncConfig.getStatusMap()
        val workStates = ArrayList<Map<String, Any>>(workInfos.size)
        for (item in workInfos) {
            val workInfo = item as WorkStatus
            workStates.add(
                mapOf(
                    "state" to workInfo.state.name,
                    "runAttemptCount" to workInfo.runAttemptCount
                )
            )
        }
        val response = LinkedHashMap<String, Any?>(info)
        response.putAll(mapOf("workStates" to workStates))
        result.success(response)
    }

    constructor(
        receiver: Any?,
        first: Any?,
        second: Any?,
        third: Any?,
        continuation: Continuation<*>?,
        switchId: Int
    ) : super(2, continuation) {
        // Used by create for switchIds 1 and 2, which need receiver set at construction. All
        // values are stored as given.
        this.switchId = switchId
        this.receiver = receiver
        this.argA = first
        this.argB = second
        this.argC = third
    }

    /**
     * receiver stays null here. switchId 3 sets it in create, and switchId 0 does not read it
     * before storing the sync config.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        continuation: Continuation<*>?,
        switchId: Int
    ) : super(2, continuation) {
        this.switchId = switchId
        this.argA = first
        this.argB = second
        this.argC = third
    }
}

// Rethrows the failure carried by a resumed continuation result.
internal fun Any?.throwOnFailure() {
    // A successful resume value passes unchanged. Result.Failure is internal to the standard
    // library and reachable here through the file-level suppression; a value of that type rethrows
    // its exception.
    if (this is Result.Failure) throw exception
}
