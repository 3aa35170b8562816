/*
 * Process-wide singleton pairing the main thread's Looper with an IndexedAction built with 7. Both
 * are fetched once, when the class is first initialized.
 */
package unnamed;

import android.os.Looper;

public final class MainLooperHolder {
    public static final MainLooperHolder INSTANCE;
    public final IndexedAction scheduler;
    public final Looper looper;

    static {
        IndexedAction action = new IndexedAction(7);
        Looper mainLooper = Looper.getMainLooper();
        INSTANCE = new MainLooperHolder(action, mainLooper);
    }

    public MainLooperHolder(IndexedAction scheduler, Looper looper) {
        this.scheduler = scheduler;
        this.looper = looper;
    }
}
