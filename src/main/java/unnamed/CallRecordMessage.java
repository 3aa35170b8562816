package unnamed;

/**
 * A call record with the limits it is reported under.
 */
public final class CallRecordMessage {
    public final CallRecord record;
    public final int configVersion;
    public final int period;
    public final int maxCalls;

    public CallRecordMessage(CallRecord record, int configVersion, int period, int maxCalls) {
        this.record = record;
        this.configVersion = configVersion;
        this.period = period;
        this.maxCalls = maxCalls;
    }
}
