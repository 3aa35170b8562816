/*
 * Runs a registered Dart callback on a fresh Dart runtime and suspends until Dart answers over a
 * method channel, returning the reply map. The outer variant (resumeIndex other than 0) only moves
 * the work onto the I/O dispatcher by handing a variant-0 instance to ContextSwitcher.withContext.
 * The variant-0 body reads callback handles from SharedPreferences, stores the new runtime and
 * channel in the shared refs, registers a handler holding the wait, starts the callback and then
 * suspends. A reply resumes the coroutine through resumeIfActive, and the resumed label returns
 * that map.
 */
package unnamed

import android.content.SharedPreferences
import android.os.Trace
import android.util.Log
import com.torsanor.torsanor.AndroidSyncWorker
import io.flutter.view.FlutterCallbackInformation
import java.util.Objects
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * A two-argument suspend lambda whose resumeIndex picks between the dispatcher-switching body (1)
 * and the Dart-running body (0); every instance copies the same worker, config, refs and
 * generation.
 */
class DartCallbackSyncJob(
    val worker: AndroidSyncWorker,
    val syncConfig: SyncConfigHolder,
    val engineRef: MutableRef,
    val channelRef: MutableRef,
    val generation: String,
    continuation: Continuation<Any?>?,
    // Chooses which of the two lambda bodies this instance runs.
    val resumeIndex: Int,
) : SuspendLambdaBase(2, continuation),
    SuspendFunction2 {
    /**
     * State-machine position: 0 starts the body, 1 means the coroutine was resumed after
     * suspending, and any other value fails.
     */
    public var label: Int = 0

    // Variant 1, as the worker starts it.
    constructor(
        worker: AndroidSyncWorker,
        syncConfig: SyncConfigHolder,
        engineRef: MutableRef,
        channelRef: MutableRef,
        generation: String,
    ) : this(worker, syncConfig, engineRef, channelRef, generation, null, 1)

    // Runs this lambda in the caller's coroutine and returns the map that Dart sent.
    @Suppress("UNCHECKED_CAST")
    suspend fun run(): Map<String, Any?> = suspendCoroutineUninterceptedOrReturn<Any?> {
        // Passes this instance as the block with an empty context, so the body runs without
        // changing dispatcher; the result is cast to the map type without a check.
        ContextSwitcher.withContext(EmptyCoroutineContext, this, it)
    } as Map<String, Any?>

    /**
     * Builds a fresh instance bound to the given continuation so each run starts at label 0; both
     * branches differ only in the resumeIndex they keep.
     */
    override fun create(o: Any?, continuation: Continuation<*>): Continuation<*>? = when (resumeIndex) {
        0 ->
            DartCallbackSyncJob(
                worker = worker,
                syncConfig = syncConfig,
                engineRef = engineRef,
                channelRef = channelRef,
                generation = generation,
                continuation = continuation as Continuation<Any?>,
                resumeIndex = 0,
            )
        else ->
            DartCallbackSyncJob(
                worker = worker,
                syncConfig = syncConfig,
                engineRef = engineRef,
                channelRef = channelRef,
                generation = generation,
                continuation = continuation as Continuation<Any?>,
                resumeIndex = 1,
            )
    }

    /**
     * The scope argument is only cast, never used; the fresh instance's first step decides whether
     * the call returns a value or the suspended marker.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (resumeIndex) {
        0 ->
            (create(p1 as CoroutineScope, p2 as Continuation<*>) as DartCallbackSyncJob).invokeSuspend(Unit)
        else ->
            (create(p1 as CoroutineScope, p2 as Continuation<*>) as DartCallbackSyncJob).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (resumeIndex) {
            0 -> {
                // Throws ClassCastException if the holder's target is not a SharedPreferences.
                val prefs: SharedPreferences = syncConfig.target as SharedPreferences
                val context = worker.context
                val coroutineSuspended = CoroutineIntrinsics.getCOROUTINE_SUSPENDED()

                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // The engine loader is attached and started with the worker's context
                        // before any callback lookup, so the bundle path read later comes from its
                        // config.
                        val engine = EngineRegistry.getInstance().holder as EngineLoader
                        engine.ensureAttached(context)
                        engine.start(context, null)
                        // A missing key yields -1, which is passed to the lookup as is.
                        val dispatcherHandle = prefs.getLong("dispatcher", -1L)
                        val callbackInfo: FlutterCallbackInformation? =
                            FlutterCallbackInformation.lookupCallbackInformation(dispatcherHandle)

                        // If either handle is missing, for example "factory" absent and read as
                        // -1, the job returns the blocked map at once and creates no runtime or
                        // channel.
                        if (callbackInfo == null || prefs.getLong("factory", -1L) < 0L) {
                            return MapFactory.mapOf(
                                Pair("status", "blocked"),
                                Pair("reason", "callback_unavailable"),
                            )
                        }

                        val runtime = DartRuntime(context, null, PlatformConfig(), true, false)
                        // Published through the shared ref so code holding the same ref can reach
                        // the runtime after this body returns.
                        engineRef.value = runtime

                        val executorState = runtime.executorState
                        val channel = CallChannel(executorState.messenger, "torsanor/android_sync", DefaultCodec.INSTANCE, null)
                        channelRef.value = channel
                        // Set before suspending so that the resume lands in case 1 and returns the
                        // reply.
                        this.label = 1

                        val completion = CancellableWait(1, ContinuationIntercepts.intercepted(this))
                        completion.initCancellability()
                        val slot = ResultSlot()

                        // The handler gets the wait and is registered before the Dart code starts,
                        // so a reply sent from the callback always finds it.
                        channel.setHandler(ChannelResultHandler(slot, syncConfig, generation, channel, completion, 1))

                        val assets = context.getAssets()
                        val bundlePath = engine.config.appBundlePath
                        val callbackConfig = DartCallbackBundle(assets, bundlePath, callbackInfo)
                        // When the executor already runs, nothing is started, but the job still
                        // waits on the channel for a reply.
                        if (executorState.isRunning) {
                            Log.w("DartExecutor", "Attempted to run a DartExecutor that is already running.")
                        } else {
                            Tracing.beginSection("DartExecutor#executeDartCallback")
                            try {
                                Objects.toString(callbackConfig)
                                executorState.flutterJni.runBundleAndSnapshotFromLibrary(
                                    bundlePath,
                                    callbackInfo.callbackName,
                                    callbackInfo.callbackLibraryPath,
                                    assets,
                                    null,
                                    executorState.engineId,
                                )
                                // Marked running only after the native call returns; a throw
                                // leaves the flag unchanged.
                                executorState.isRunning = true
                            } catch (e: Throwable) {
                                // Keep the original failure if closing the trace section fails too.
                                try {
                                    Trace.endSection()
                                } catch (e1: Throwable) {
                                    e.addSuppressed(e1)
                                }
                                throw e
                            }
                            Trace.endSection()
                        }
                        // Holds the suspended marker while no reply has arrived, or the reply if
                        // the handler already resumed the wait.
                        var it = completion.getResult()
                        CoroutineIntrinsics.getCOROUTINE_SUSPENDED()
                        if (it === coroutineSuspended) {
                            it = coroutineSuspended
                        }
                        return it
                    }
                    // Resumed by the wait; the value is the map Dart sent, or a failure rethrown
                    // by throwOnFailure.
                    1 -> {
                        result.throwOnFailure()
                        return result
                    }
                    else -> {
                        // Reached only if the label was never set by a first invocation.
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
            else -> {
                val it = CoroutineIntrinsics.getCOROUTINE_SUSPENDED()
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        IoDispatchers.dispatcher
                        val context = IoDispatchers.dispatcher
                        // A new variant-0 instance with no continuation; withContext supplies its
                        // continuation when it runs it.
                        val work = DartCallbackSyncJob(
                            worker = worker,
                            syncConfig = syncConfig,
                            engineRef = engineRef,
                            channelRef = channelRef,
                            generation = generation,
                            continuation = null,
                            resumeIndex = 0,
                        )
                        // Set before the switch so that, on resumption, case 1 returns the inner
                        // body's result.
                        this.label = 1
                        val switched = ContextSwitcher.withContext(context, work, this)
                        // The suspended marker is passed up unchanged so the caller suspends too.
                        if (switched === it) {
                            return it
                        }
                        return switched
                    }
                    1 -> {
                        result.throwOnFailure()
                        return result
                    }
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Resumes only while the wait's state is IncompleteState, so a call after the wait has
         * left that state does nothing.
         */
        @JvmStatic
        fun resumeIfActive(wait: CancellableWait<Any?>, map: Map<String, Any?>) {
            if (wait.currentState() is IncompleteState) {
                wait.resumeWith(Result.success(map))
            }
        }
    }
}
