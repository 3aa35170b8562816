package unnamed;

import android.os.Trace;

public final class Tracing {
    private Tracing() {
    }

    /** Opens a trace section that Trace.endSection closes. */
    public static void beginSection(String name) {
        Trace.beginSection(name);
    }
}
