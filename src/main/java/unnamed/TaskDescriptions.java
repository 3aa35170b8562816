package unnamed;

import android.app.ActivityManager;

/**
 * Task descriptions built with the constructor of API 28 (icon resource 0: the app's icon).
 */
public final class TaskDescriptions {
    public static ActivityManager.TaskDescription create(int color, String label) {
        return new ActivityManager.TaskDescription(label, 0, color);
    }
}
