/*
 * Keeps one shared count of started activities and reports to the listeners added with addListener
 * only when that count moves between zero and one. initialize must run before any callback can
 * arrive, and instance stays null until it does. Listeners run synchronously on the thread that
 * delivers the lifecycle callback.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Tells its listeners when the app goes to the background (its last started activity stops) and
 * when it comes back (an activity starts). initialize registers it with the application once.
 */
public final class AppStateMonitor implements Application.ActivityLifecycleCallbacks {
    public static AppStateMonitor instance;

    public final ArrayList<LifecycleListener> listeners = new ArrayList<>();
    public int startedActivities;

    public static synchronized void initialize(Application application) {
        if (instance == null) {
            instance = new AppStateMonitor();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public synchronized void addListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    private synchronized void notifyListeners(boolean background) {
        for (LifecycleListener listener : listeners) listener.onBackgroundChanged(background);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The count is read before it is incremented, so only the first start (0 to 1) reports
        // foreground as false; an overlapping start (1 to 2) reports nothing.
        if (startedActivities++ == 0) notifyListeners(false);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count is decremented before it is read, so stopping the last started activity (1 to
        // 0) reports background as true.
        if (--startedActivities == 0) notifyListeners(true);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
