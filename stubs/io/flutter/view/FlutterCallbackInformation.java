/*
 * Stand-in for Flutter's callback lookup. The engine keeps a table of callback handles that Dart
 * registers; here the stand-in for Dart fills the table with register.
 */
package io.flutter.view;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FlutterCallbackInformation {
    private static final Map<Long, FlutterCallbackInformation> callbacks = new ConcurrentHashMap<>();

    public final String callbackName;
    public final String callbackClassName;
    public final String callbackLibraryPath;

    private FlutterCallbackInformation(String callbackName, String callbackClassName, String callbackLibraryPath) {
        this.callbackName = callbackName;
        this.callbackClassName = callbackClassName;
        this.callbackLibraryPath = callbackLibraryPath;
    }

    public static void register(long handle, String callbackName, String callbackLibraryPath) {
        callbacks.put(handle, new FlutterCallbackInformation(callbackName, "", callbackLibraryPath));
    }

    /** Null for a handle that Dart never registered. */
    public static FlutterCallbackInformation lookupCallbackInformation(long handle) {
        return callbacks.get(handle);
    }
}
