package unnamed;

import android.print.PrintJob;

/**
 * A print request: its print job once started, and the callbacks told how it ended.
 */
public final class PrintTask {
    public final DartCallbackBundle callbacks;
    public PrintJob printJob;

    public PrintTask(DartCallbackBundle callbacks) {
        this.callbacks = callbacks;
    }
}
