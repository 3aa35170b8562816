package unnamed;

/**
 * Handles the method calls of one channel and answers each through its result.
 */
public interface CallHandler {
    void onMethodCall(MethodCallInfo call, ResultCallback result);
}
