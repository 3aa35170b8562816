/*
 * An operation state that carries the Throwable behind a failure. toString shows that Throwable's
 * message in parentheses.
 */
package unnamed;

public final class FailureResult extends OperationState {

    public final Throwable error;

    public FailureResult(Throwable t) {
        super();
        this.error = t;
    }

    @Override
    public final String toString() {
        return "FAILURE (" + error.getMessage() + ")";
    }

}
