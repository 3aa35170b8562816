/*
 * Stand-in for FlutterFire's plugin registry: the Firebase plugins in use, asked together to
 * reset when Firebase core is set up again.
 */
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FlutterFirebasePluginRegistry {
    public static final List<FlutterFirebasePlugin> plugins = new CopyOnWriteArrayList<>();

    private FlutterFirebasePluginRegistry() {
    }

    /** Completes once every registered plugin has reset; fails with the first plugin that fails. */
    public static Task didReinitializeFirebaseCore() {
        TaskCompletionSource source = new TaskCompletionSource();
        FlutterFirebasePlugin.cachedThreadPool.execute(() -> {
            try {
                for (FlutterFirebasePlugin plugin : plugins) Tasks.await(plugin.didReinitializeFirebaseCore());
                source.setResult(null);
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }
}
