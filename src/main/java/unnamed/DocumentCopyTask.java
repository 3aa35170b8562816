package unnamed;

import android.net.Uri;

import com.torsanor.torsanor.MainActivity;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Kind 1, the only kind: writes the pending bytes to the picked document, off the main thread, and
 * reports on the UI thread through DispatchRunnable 13 or, on failure, DispatchTask 4.
 */
public final class DocumentCopyTask implements Runnable {
    public final MainActivity activity;
    public final Uri uri;
    public final byte[] bytes;
    public final ResultCallback callback;
    public final int kind;

    public DocumentCopyTask(MainActivity activity, Uri uri, byte[] bytes, ResultCallback callback, int kind) {
        this.activity = activity;
        this.uri = uri;
        this.bytes = bytes;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        // "wt" truncates a document that already has content.
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri, "wt")) {
            if (out == null) throw new IOException("No stream for " + uri);
            out.write(bytes);
        } catch (Exception e) {
            activity.runOnUiThread(new DispatchTask(activity, callback, e));
            return;
        }
        activity.runOnUiThread(new DispatchRunnable(13, activity, callback));
    }
}
