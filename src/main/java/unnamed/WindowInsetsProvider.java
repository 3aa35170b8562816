/*
 * Eagerly created singleton that reads the current window's insets from WindowManager metrics and
 * converts them to DisplayInsets.
 */
package unnamed;

import android.content.Context;
import android.view.WindowInsets;
import android.view.WindowManager;

public final class WindowInsetsProvider {
    public static final WindowInsetsProvider instance;

    /**
     * getCurrentWindowMetrics requires API 30; null is passed as the first argument to
     * fromWindowInsets.
     */
    public final DisplayInsets getDisplayInsets(Context context) {
        WindowInsets windowInsets = context.getSystemService(WindowManager.class).getCurrentWindowMetrics()
                .getWindowInsets();
        return DisplayInsets.fromWindowInsets(null, windowInsets);
    }

    static {
        WindowInsetsProvider provider = new WindowInsetsProvider();
        instance = provider;
    }
}
