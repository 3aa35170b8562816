/*
 * One shared instance, returned by get, passes debug and error messages with their tag straight to
 * android.util.Log.
 */
package unnamed;

import android.util.Log;

/**
 * The work engine's log, on Logcat.
 */
public final class WorkLogger {
    private static final WorkLogger instance = new WorkLogger();

    public static WorkLogger get() {
        return instance;
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void error(String tag, String message) {
        Log.e(tag, message);
    }
}
