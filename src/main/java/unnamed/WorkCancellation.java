package unnamed;

/**
 * Cancels one work item for good: it is marked CANCELLED, its wait for constraints ends, and a
 * run in progress is interrupted.
 */
public final class WorkCancellation {
    private WorkCancellation() {
    }

    public static void cancelWork(WorkManagerHost host, String workSpecId) {
        WorkSpecRecord spec = host.database.workSpecs.rows.get(workSpecId);
        spec.state = WorkState.CANCELLED;
        host.database.workSpecs.put(spec);
        host.unschedule(workSpecId);
        WorkerTask task;
        synchronized (host.processor.lock) {
            task = host.processor.removeFuture(workSpecId);
        }
        if (task != null) {
            task.interrupt();
        }
    }
}
