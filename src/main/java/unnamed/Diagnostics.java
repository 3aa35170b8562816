package unnamed;

import android.util.Log;

public final class Diagnostics {
    private Diagnostics() {
    }

    /** Reports a misuse that the code survives: it is logged, not thrown. */
    public static void report(String message) {
        Log.e("Diagnostics", message);
    }
}
