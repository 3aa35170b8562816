package unnamed;

import java.util.concurrent.Callable;

/**
 * Kind 4: enqueues the sync request as the app's unique periodic work. Work already under that
 * name is cancelled and dropped first. Gives the SUCCESS state.
 */
public final class SyncWorkerFactory implements Callable<Object> {
    public final WorkManagerHost host;
    public final SyncCallback request;

    public SyncWorkerFactory(int kind, WorkManagerHost host, SyncCallback request) {
        this.host = host;
        this.request = request;
    }

    @Override
    public Object call() {
        new DispatchTask(host.database, WorkManagerHost.SYNC_WORK, host, 2).run();
        host.database.workSpecs.removeNamed(WorkManagerHost.SYNC_WORK);
        WorkSpecRecord spec = request.workSpec;
        spec.uniqueName = WorkManagerHost.SYNC_WORK;
        host.database.workSpecs.put(spec);
        host.schedule(spec, 0);
        return new ProgressState(1);
    }
}
