package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Completes source with one app's info for the Dart side: its name and options.
 */
public final class AppInfoTask implements Runnable {
    public final FirebaseAppRef app;
    public final TaskCompletionSource source;

    /** The core handler is not kept: the info needs only the app. */
    public AppInfoTask(FirebaseAppRef app, TaskCompletionSource source, FirebaseCoreHandler handler) {
        this.app = app;
        this.source = source;
    }

    @Override
    public void run() {
        try {
            source.setResult(MapFactory.mapOf(new Pair("name", app.appName),
                    new Pair("options", OptionsMessage.from(app.options).values)));
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
