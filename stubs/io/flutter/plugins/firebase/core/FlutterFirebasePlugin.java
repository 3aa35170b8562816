/*
 * Stand-in for FlutterFire's plugin interface: the shared pool that Firebase plugins run their
 * work on, and the hook that lets a plugin reset itself when Firebase core is set up again.
 */
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public interface FlutterFirebasePlugin {
    ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    Task didReinitializeFirebaseCore();
}
