package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Cancellation thrown to stop a flow once no more elements are needed. owner records the collector
 * that threw it.
 */
public final class FlowAbortException extends CancellationException {

    /**
     * This field is transient, so it is left out when the exception is serialized.
     */
    public final transient Object owner;

    public FlowAbortException(CombineCallback owner) {
        super("Flow was aborted, no more elements needed");
        this.owner = owner;
    }

    // Used for control flow only, so no stack trace is collected
    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
