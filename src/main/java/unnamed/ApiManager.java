package unnamed;

import android.os.Handler;

import java.util.HashMap;

/**
 * Keeps the connections of the API clients by ApiKey; its handler takes their call records
 * (message 18) while telemetry is enabled.
 */
public final class ApiManager {
    public final Handler handler;
    public final HashMap<ApiKey, ApiConnection> clients = new HashMap<>();
    public final boolean telemetryEnabled;

    public ApiManager(Handler handler, boolean telemetryEnabled) {
        this.handler = handler;
        this.telemetryEnabled = telemetryEnabled;
    }

    public boolean isEnabled() {
        return telemetryEnabled;
    }
}
