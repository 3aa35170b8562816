/*
 * Carries the values a WorkerTask is built from; every field is final and set once by the
 * constructor. WorkerTask takes the task executor, work spec and context from it, and gets its
 * work-spec DAO from the database.
 */
package unnamed;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import java.util.List;

/**
 * What a WorkerTask is built from.
 */
public final class WorkerBuilder {
    public final Context context;
    public final WorkConfiguration configuration;
    public final TaskExecutors taskExecutor;
    public final WorkProcessor processor;
    public final WorkDatabase database;
    /**
     * The same record that WorkerTask updates and stores before and after each run.
     */
    public final WorkSpecRecord workSpec;
    public final List tags;

    public WorkerBuilder(Context context, WorkConfiguration configuration, TaskExecutors taskExecutor,
            WorkProcessor processor, WorkDatabase database, WorkSpecRecord workSpec, List tags) {
        this.context = context;
        this.configuration = configuration;
        this.taskExecutor = taskExecutor;
        this.processor = processor;
        this.database = database;
        this.workSpec = workSpec;
        this.tags = tags;
    }
}
