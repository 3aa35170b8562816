package unnamed;

/**
 * Starts work items: each start goes to the processor on the serial executor (DispatchTask default).
 */
public final class WorkLauncher {
    public final WorkProcessor processor;

    public WorkLauncher(WorkProcessor processor) {
        this.processor = processor;
    }

    public void start(WorkToken token) {
        processor.taskExecutor.serialExecutor.execute(new DispatchTask(this, token, null, 6));
    }
}
