package unnamed

/**
 * A coroutine context as one value: it holds a kotlin context and answers with its elements.
 */
class ExecutionContext(@JvmField val context: kotlin.coroutines.CoroutineContext) :
    CoroutineContext,
    kotlin.coroutines.CoroutineContext by context {
    override fun plus(context: kotlin.coroutines.CoroutineContext): CoroutineContext = ExecutionContext(this.context + context)
}
