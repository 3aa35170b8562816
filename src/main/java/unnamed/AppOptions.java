package unnamed;

import android.content.Context;

/**
 * The options a Firebase app is initialized with.
 */
public final class AppOptions {
    /** The string resources that fromResource reads, in constructor order. */
    private static final String[] RESOURCES = {"google_api_key", "google_app_id", "gcm_defaultSenderId", "project_id"};

    public final String apiKey;
    public final String appId;
    public final String messagingSenderId;
    public final String projectId;

    public AppOptions(String apiKey, String appId, String messagingSenderId, String projectId) {
        this.apiKey = apiKey;
        this.appId = appId;
        this.messagingSenderId = messagingSenderId;
        this.projectId = projectId;
    }

    /** Reads the options from the app's string resources; null when any of them is missing. */
    public static AppOptions fromResource(Context context) {
        String[] values = new String[RESOURCES.length];
        for (int i = 0; i < values.length; i++) {
            int id = context.getResources().getIdentifier(RESOURCES[i], "string", context.getPackageName());
            if (id == 0) return null;
            values[i] = context.getString(id);
        }
        return new AppOptions(values[0], values[1], values[2], values[3]);
    }
}
