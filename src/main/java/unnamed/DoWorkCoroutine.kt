/*
 * Wraps a CoroutineWorker's suspending doWork in a two-argument suspend lambda so it can be
 * started as a coroutine block. Variant 1 calls doWork with this instance as its continuation and
 * passes its result, or the suspended marker, straight back. On resumption, label 1 returns the
 * value doWork produced.
 */
package unnamed

import androidx.work.CoroutineWorker
import kotlin.coroutines.Continuation

/**
 * resumeIndex chooses the body; both variants share only the worker reference.
 */
class DoWorkCoroutine(
    val worker: CoroutineWorker,
    continuation: Continuation<Any?>?,
    // Chooses which of the two lambda bodies this instance runs.
    val resumeIndex: Int,
) : SuspendLambdaBase(2, continuation),
    SuspendFunction2 {
    /**
     * State-machine position: 0 first entry, 1 after doWork resumes, anything else fails.
     */
    public var label: Int = 0

    /**
     * A fresh copy per invocation keeps label state separate between runs.
     */
    override fun create(o: Any?, continuation: Continuation<*>): Continuation<*>? = when (resumeIndex) {
        0 ->
            DoWorkCoroutine(
                worker = worker,
                continuation = continuation as Continuation<Any?>,
                resumeIndex = 0,
            )
        else ->
            DoWorkCoroutine(
                worker = worker,
                continuation = continuation as Continuation<Any?>,
                resumeIndex = 1,
            )
    }

    /**
     * Variant 0 discards its body's result and always returns Unit; variant 1 returns the body's
     * result.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (resumeIndex) {
        0 -> {
            val job = create(p1 as CoroutineScope, p2 as Continuation<*>) as DoWorkCoroutine
            job.invokeSuspend(Unit)
            Unit
        }
        else ->
            (create(p1 as CoroutineScope, p2 as Continuation<*>) as DoWorkCoroutine).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (resumeIndex) {
            0 -> {
                CoroutineIntrinsics.getCOROUTINE_SUSPENDED()
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        label = 1
                        Errors.fail("Not implemented")
                    }
                    1 -> {
                        result.throwOnFailure()
                        return result
                    }
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                return null
            }
            else -> {
                val it = CoroutineIntrinsics.getCOROUTINE_SUSPENDED()
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // Set before calling doWork so a later resumption enters case 1.
                        label = 1
                        // doWork is suspending; call it with this instance as its continuation.
                        val work = (worker::doWork as (Continuation<Any?>) -> Any?).invoke(this)
                        // If doWork suspended, returning the marker lets the caller suspend;
                        // otherwise its direct result is the answer.
                        if (work === it) {
                            return it
                        }
                        return work
                    }
                    // Resumption after doWork suspended; the resumed value is returned as the
                    // lambda's result.
                    1 -> {
                        result.throwOnFailure()
                        return result
                    }
                    else -> {
                        // Only hit when resumed with a label other than 0 or 1.
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
        }
    }
}
