package unnamed;

/**
 * Why a connection to a service failed: its error code.
 */
public final class ResolutionInfo {
    public final int errorCode;

    public ResolutionInfo(int errorCode) {
        this.errorCode = errorCode;
    }
}
