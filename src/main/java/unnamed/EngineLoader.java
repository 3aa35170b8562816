package unnamed;

import android.content.Context;

/**
 * Loads the app's Dart bundle for the process: ensureAttached finds it once, and start, which
 * runs before an engine uses it, needs it found.
 */
public final class EngineLoader {
    public LoaderConfig config;

    public synchronized void ensureAttached(Context context) {
        if (config == null) config = new LoaderConfig("flutter_assets");
    }

    public synchronized void start(Context context, String[] args) {
        if (config == null) Errors.fail("start must be called after ensureAttached");
    }
}
