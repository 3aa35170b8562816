package unnamed;

import android.content.Context;

/**
 * Ends a pending sign-in.
 */
public final class AppUtils {
    /**
     * Unregisters the receiver of the registrar in AuthIntentReceiver.instance, so the next
     * sign-in can register one.
     */
    public static void cleanUp(Context context) {
        AuthIntentReceiver.unregisterReceiver(context);
    }
}
