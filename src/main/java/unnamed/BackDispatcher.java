package unnamed;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * Back presses of the activity: while the framework handles back they go to Dart as popRoute
 * (from API 33 a system back callback is registered for that); otherwise the activity finishes.
 */
public final class BackDispatcher {
    public final PluginActivityBase activity;
    /** The registered OnBackInvokedCallback; null while the system handles back. */
    public OnBackInvokedCallback callback;

    public BackDispatcher(PluginActivityBase activity) {
        this.activity = activity;
    }

    public void setFrameworkHandlesBack(boolean frameworkHandlesBack) {
        if (Build.VERSION.SDK_INT < 33 || frameworkHandlesBack == (callback != null)) {
            return;
        }
        OnBackInvokedDispatcher dispatcher = activity.getOnBackInvokedDispatcher();
        if (frameworkHandlesBack) {
            callback = this::onBackPressed;
            dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
        } else {
            dispatcher.unregisterOnBackInvokedCallback(callback);
            callback = null;
        }
    }

    public void onBackPressed() {
        if (callback == null) {
            activity.finish();
            return;
        }
        activity.engine.executorState.send("flutter/navigation",
                CodecSource.codec.encodeMethodCall(new MethodCallInfo("popRoute", null)));
    }
}
