package unnamed

import androidx.work.impl.WorkDatabase_Impl
import kotlin.coroutines.Continuation

/**
 * The context a database transaction runs in. The in-memory database serializes its
 * transactions itself, so that is the caller's own context, at once.
 */
object TransactionContexts {
    @JvmStatic
    fun acquire(database: WorkDatabase_Impl, continuation: Continuation<*>): Any = ExecutionContext(continuation.context)
}
