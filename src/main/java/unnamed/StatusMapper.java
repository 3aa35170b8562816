package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Turns the error code that a token service sends into the exception its waiters get.
 */
public final class StatusMapper {
    private StatusMapper() {
    }

    /** Every code is reported as a general error (status 13) with the code as its message. */
    public static Exception fromCode(String code) {
        return new StatusException(new Status(13, code, null));
    }
}
