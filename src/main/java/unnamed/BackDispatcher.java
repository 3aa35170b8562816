package unnamed;

/**
 * Back presses that the activity hands on: while the framework handles back they go to Dart as
 * popRoute; otherwise the activity finishes.
 */
public final class BackDispatcher {
    public final PluginActivityBase activity;
    public boolean frameworkHandlesBack;

    public BackDispatcher(PluginActivityBase activity) {
        this.activity = activity;
    }

    public void setFrameworkHandlesBack(boolean frameworkHandlesBack) {
        this.frameworkHandlesBack = frameworkHandlesBack;
    }

    public void onBackPressed() {
        if (!frameworkHandlesBack) {
            activity.finish();
            return;
        }
        activity.engine.executorState.send("flutter/navigation",
                CodecSource.codec.encodeMethodCall(new MethodCallInfo("popRoute", null)));
    }
}
