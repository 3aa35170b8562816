package unnamed;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs work items (DispatchTask default and case 5): the running worker task and start tokens of
 * each id, and the listeners told when a run ends. The maps are guarded by lock.
 */
public final class WorkProcessor {
    public static final String TAG = "WorkProcessor";

    public final Context context;
    public final WorkConfiguration configuration;
    public final TaskExecutors taskExecutor;
    public final WorkDatabase database;
    public final Object lock = new Object();
    public final HashMap<String, WorkerTask> futures = new HashMap<>();
    public final HashMap<String, Object> pendingSets = new HashMap<>();
    public final ArrayList<ExecutionListener> listeners = new ArrayList<>();

    public WorkProcessor(Context context, WorkConfiguration configuration, TaskExecutors taskExecutor, WorkDatabase database) {
        this.context = context;
        this.configuration = configuration;
        this.taskExecutor = taskExecutor;
        this.database = database;
    }

    public WorkerTask getFuture(String workSpecId) {
        return futures.get(workSpecId);
    }

    public WorkerTask removeFuture(String workSpecId) {
        pendingSets.remove(workSpecId);
        return futures.remove(workSpecId);
    }
}
