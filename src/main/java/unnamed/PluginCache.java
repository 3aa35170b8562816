package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A Firebase plugin's cached state: ENTRIES, shared by id, and the channels it listens on. When
 * Firebase core is set up again, it is torn down (DispatchRunnable case 8).
 */
public final class PluginCache implements FlutterFirebasePlugin {
    public static final HashMap ENTRIES = new HashMap();

    public final ArrayList<UninitializedRef> listeners = new ArrayList<>();

    /** Cancels every channel the plugin listens on. */
    public void teardown() {
        for (UninitializedRef listener : listeners) listener.cancel(null);
        listeners.clear();
    }

    @Override
    public Task didReinitializeFirebaseCore() {
        TaskCompletionSource source = new TaskCompletionSource();
        cachedThreadPool.execute(new DispatchRunnable(8, this, source));
        return source.getTask();
    }
}
