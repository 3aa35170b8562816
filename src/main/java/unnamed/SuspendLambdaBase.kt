@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Base of the hand-written suspend lambdas. invoke(receiver, completion) starts a copy made by
 * create; when invokeSuspend has suspended, resumeWith runs it again with the result and hands
 * its final value or failure to the completion.
 */
abstract class SuspendLambdaBase(@JvmField val arity: Int, completion: Continuation<*>?) :
    Continuation<Any?>, Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val completion: Continuation<Any?>? = completion as Continuation<Any?>?

    open fun create(value: Any?, completion: Continuation<*>): Continuation<*>? =
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")

    /** result is the unboxed Kotlin result: a value, or a failure that throwOnFailure rethrows. */
    abstract fun invokeSuspend(result: Any?): Any?

    override val context: CoroutineContext get() = completion?.context ?: EmptyCoroutineContext

    override fun resumeWith(result: Result<Any?>) {
        val outcome: Any? = try {
            invokeSuspend(result.value).also { if (it === COROUTINE_SUSPENDED) return }
        } catch (t: Throwable) {
            Result.failure<Any?>(t).value
        }
        completion!!.resumeWith(Result(outcome))
    }
}
