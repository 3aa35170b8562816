package unnamed;

import android.content.Context;

import java.util.LinkedHashMap;

/**
 * One initialized Firebase app: its name, context and options. It stays in INSTANCES, by name,
 * until it is deleted; after that it may not be used.
 */
public final class FirebaseAppRef {
    public static final Object LOCK = new Object();
    public static final LinkedHashMap<String, FirebaseAppRef> INSTANCES = new LinkedHashMap<>();

    public final String appName;
    public final Context context;
    public final AppOptions options;
    public volatile boolean deleted;

    private FirebaseAppRef(String appName, Context context, AppOptions options) {
        this.appName = appName;
        this.context = context;
        this.options = options;
    }

    /** Initializes the app of that name; a name already in use fails. */
    public static FirebaseAppRef initialize(Context context, AppOptions options, String name) {
        synchronized (LOCK) {
            if (INSTANCES.containsKey(name)) Errors.fail("FirebaseApp name " + name + " already exists!");
            FirebaseAppRef app = new FirebaseAppRef(name, context, options);
            INSTANCES.put(name, app);
            return app;
        }
    }

    /** The app of that name; an unknown name throws IllegalStateException. */
    public static FirebaseAppRef lookup(String name) {
        synchronized (LOCK) {
            FirebaseAppRef app = INSTANCES.get(name);
            if (app == null) Errors.fail("FirebaseApp with name " + name + " doesn't exist.");
            return app;
        }
    }

    public void checkNotDeleted() {
        if (deleted) Errors.fail("FirebaseApp was deleted");
    }

    /** Deletes the app: it leaves INSTANCES, and its name can be initialized again. */
    public void shutdown() {
        synchronized (LOCK) {
            deleted = true;
            INSTANCES.remove(appName);
        }
    }
}
