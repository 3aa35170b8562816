package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * A call to a service that failed with a status.
 */
public final class StatusException extends Exception {
    public final Status status;

    public StatusException(Status status) {
        super(status.statusCode + ": " + status.statusMessage);
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
