package unnamed;

/**
 * One finished API call as telemetry reports it. Times are wall-clock milliseconds, 0 when the
 * call was not timed; elapsed is -1 then.
 */
public final class CallRecord {
    public final int methodKey;
    public final int statusCode;
    public final int errorCode;
    public final long startTime;
    public final long endTime;
    public final String moduleId;
    public final String entryPoint;
    public final int serviceId;
    public final int elapsed;

    public CallRecord(int methodKey, int statusCode, int errorCode, long startTime, long endTime, String moduleId,
            String entryPoint, int serviceId, int elapsed) {
        this.methodKey = methodKey;
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.startTime = startTime;
        this.endTime = endTime;
        this.moduleId = moduleId;
        this.entryPoint = entryPoint;
        this.serviceId = serviceId;
        this.elapsed = elapsed;
    }
}
