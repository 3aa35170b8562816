/*
 * Reports the outcome of a completed Google Play services API task as a CallRecord posted to the
 * manager's handler. Each listener is built for one call, with its method key, API key and start
 * times. onComplete checks that the manager and the shared TelemetryConfig allow telemetry, finds
 * the connection for the API key and, when the client is a BaseGmsClient, maps the task's result
 * to status and error codes. resolveRetryPolicy uses the client's per-method lists and call limit
 * to decide whether the call is recorded at all and whether its timing is kept.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class AuthTaskListener implements OnCompleteListener {
    public final ApiManager manager;
    public final int methodKey;
    public final ApiKey apiKey;
    /**
     * Wall-clock start in milliseconds; zero or less turns timing off for this call.
     */
    public final long startTime;
    /**
     * Elapsed time is measured against SystemClock.elapsedRealtime(), so changes to the wall clock
     * do not affect it.
     */
    public final long realtimeStart;

    public AuthTaskListener(ApiManager manager, int methodKey, ApiKey apiKey, long startTime, long startRealtime) {
        this.manager = manager;
        this.methodKey = methodKey;
        this.apiKey = apiKey;
        this.startTime = startTime;
        this.realtimeStart = startRealtime;
    }

    /**
     * Returns the client's policy only if it is enabled, the method passes the policy's lists, and
     * the connection's callCount is still below maxCalls; otherwise it returns null, and
     * onComplete then records nothing. An include list takes precedence, and the exclude list is
     * read only when there is no include list. With includedMethods {3, 7}, methodKey 5 gives
     * null; methodKey 7 with callCount 2 and maxCalls 10 returns the policy.
     */
    public static RetryPolicy resolveRetryPolicy(ApiConnection connection, com.google.android.gms.common.internal.BaseGmsClient client, int methodKey) {
        ConnectionInfo info = client.connectionInfo;
        RetryPolicy policy = info == null ? null : info.retryPolicy;
        if (policy != null && policy.enabled) {
            int[] includedMethods = policy.includedMethods;
            if (includedMethods != null) {
                // With an include list, only listed methods get a policy.
                boolean listed = false;
                for (int method : includedMethods) {
                    if (method == methodKey) {
                        listed = true;
                        break;
                    }
                }
                if (!listed) {
                    return null;
                }
            } else {
                int[] excludedMethods = policy.excludedMethods;
                if (excludedMethods != null) {
                    for (int method : excludedMethods) {
                        if (method == methodKey) {
                            return null;
                        }
                    }
                }
            }
            if (connection.callCount < policy.maxCalls) {
                return policy;
            }
        }
        return null;
    }

    @Override
    public final void onComplete(Task task) {
        // Local copy, because startTime is zeroed below when timing is off.
        long startTime = this.startTime;
        ApiManager manager = this.manager;
        if (manager.isEnabled()) {
            TelemetryConfig config = (TelemetryConfig) SyncConfigHolder.getInstance().target;
            // A missing config counts as enabled; the defaults period 5000, version 0 and limit
            // 100 then apply.
            if (config == null || config.enabled) {
                ApiConnection connection = manager.clients.get(this.apiKey);
                if (connection != null) {
                    ApiClient apiClient = connection.client;
                    if (apiClient instanceof com.google.android.gms.common.internal.BaseGmsClient) {
                        com.google.android.gms.common.internal.BaseGmsClient client = (com.google.android.gms.common.internal.BaseGmsClient) apiClient;
                        int errorCode = 0;
                        // Timing needs a positive start time and, when a config exists, its
                        // timingEnabled flag.
                        boolean timed = startTime > 0L;
                        int serviceId = client.serviceId;
                        int configVersion;
                        int maxCalls;
                        int period;
                        if (config != null) {
                            timed &= config.timingEnabled;
                            period = config.period;
                            maxCalls = config.limit;
                            configVersion = config.version;
                            // When the client has connection info and is not connecting, the
                            // policy replaces the timing decision and the call limit, and a null
                            // policy ends reporting.
                            if (client.connectionInfo != null && !client.isConnecting()) {
                                RetryPolicy policy = resolveRetryPolicy(connection, client, this.methodKey);
                                if (policy == null) {
                                    return;
                                }
                                timed = policy.timingEnabled && startTime > 0L;
                                maxCalls = policy.maxCalls;
                            }
                        } else {
                            period = 5000;
                            configVersion = 0;
                            maxCalls = 100;
                        }
                        int statusCode;
                        // Status codes: 0 for success, 100 for cancellation, 101 for a failure
                        // that is not a StatusException. A StatusException supplies its own status
                        // code, and its errorCode comes from the resolution, or -1 without one.
                        if (task.isSuccessful()) {
                            statusCode = 0;
                        } else if (task.isCanceled()) {
                            errorCode = -1;
                            statusCode = 100;
                        } else {
                            Exception exception = task.getException();
                            if (exception instanceof StatusException) {
                                Status status = ((StatusException) exception).getStatus();
                                statusCode = status.statusCode;
                                ResolutionInfo resolution = status.resolution;
                                errorCode = resolution == null ? -1 : resolution.errorCode;
                            } else {
                                statusCode = 101;
                                errorCode = -1;
                            }
                        }
                        int elapsed;
                        long currentTimeMillis;
                        // Without timing, elapsed is -1 and both timestamps are 0, so a record
                        // never carries partial timing.
                        if (timed) {
                            currentTimeMillis = System.currentTimeMillis();
                            elapsed = (int) (SystemClock.elapsedRealtime() - this.realtimeStart);
                        } else {
                            elapsed = -1;
                            startTime = 0L;
                            currentTimeMillis = 0L;
                        }
                        CallRecord record = new CallRecord(this.methodKey, statusCode, errorCode, startTime, currentTimeMillis, null, null, serviceId, elapsed);
                        Handler handler = manager.handler;
                        // Posts the record as message 18, together with the version, period and
                        // limit chosen above.
                        handler.sendMessage(handler.obtainMessage(18, new CallRecordMessage(record, configVersion, period, maxCalls)));
                    }
                }
            }
        }
    }
}
