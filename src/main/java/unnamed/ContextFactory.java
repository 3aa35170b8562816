package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.function.Function;

import kotlin.coroutines.CoroutineContext;

public final class ContextFactory {
    private ContextFactory() {
    }

    /** Runs block in a transaction of the in-memory database, which serves reads and writes alike. */
    public static Object runInTransaction(WorkDatabase database, boolean readOnly, boolean inTransaction, Function block) {
        return database.runInTransaction(block);
    }

    public static CoroutineContext combine(TaskDispatcher dispatcher, JobHandle job) {
        return dispatcher.plus(job.job);
    }
}
