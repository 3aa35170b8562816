/*
 * Hosts the engine activity, wires four named method channels to their handlers, and relays picker
 * and permission results to callbacks the channels left waiting. configureEngine creates the
 * BackupImporter and LocalNotifier first, because the handlers and the later activity callbacks
 * read those fields. pendingResult and pendingData hold a document write that is waiting on a
 * picker. onActivityResult with code 7101 copies those bytes on a worker thread, and code 7102
 * passes the picked backup to the importer. onRequestPermissionsResult settles the notifier's
 * listener, and onDestroy fails any callback still waiting and releases the importer's stream and
 * files.
 */
package com.torsanor.torsanor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.io.InputStream;

import unnamed.BackupDocumentHandler;
import unnamed.BackupImporter;
import unnamed.CallChannel;
import unnamed.ChannelHandlerAdapter;
import unnamed.DartRuntime;
import unnamed.DefaultCodec;
import unnamed.DispatchRunnable;
import unnamed.DispatchTask;
import unnamed.DocumentCopyTask;
import unnamed.LocalNotifier;
import unnamed.PluginActivityBase;
import unnamed.Preconditions;
import unnamed.ResultCallback;

public final class MainActivity extends PluginActivityBase {
    public static final int NO_REQUEST = 0;

    /**
     * Callback and bytes for a document write waiting on the picker. Both are cleared together
     * here on failure, or by DispatchRunnable kind 13, which clears them and answers true.
     */
    public ResultCallback pendingResult;
    public byte[] pendingData;
    /**
     * Set in configureEngine. onActivityResult treats a null value as an initialization error,
     * while onDestroy just skips it.
     */
    public BackupImporter backupImport;
    public LocalNotifier notifier;

    @Override
    protected final void configureEngine(DartRuntime engine) {
        // Both helpers are created before any channel is registered, because the notifications
        // adapter captures notifier and the activity callbacks read both fields.
        backupImport = new BackupImporter(this);
        notifier = new LocalNotifier(this);
        // Each channel binds a name to a handler on the engine's executor state. The trailing
        // integer given to each handler is a kind, so artifact and documents share one handler
        // class with kinds 0 and 1.
        new CallChannel(engine.executorState, "torsanor/artifact", DefaultCodec.INSTANCE, null)
                .setHandler(new BackupDocumentHandler(this, 0));
        new CallChannel(engine.executorState, "torsanor/documents", DefaultCodec.INSTANCE, null)
                .setHandler(new BackupDocumentHandler(this, 1));
        new CallChannel(engine.executorState, "torsanor/notifications", DefaultCodec.INSTANCE, null)
                .setHandler(new ChannelHandlerAdapter(notifier, 20));
        new CallChannel(engine.executorState, "torsanor/android_sync", DefaultCodec.INSTANCE, null)
                .setHandler(new ChannelHandlerAdapter(getApplicationContext(), 21));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result before the request codes here are checked.
        super.onActivityResult(requestCode, resultCode, data);
        // Target document picked for writing the pending bytes
        if (requestCode == 7101) {
            // Both fields are read into locals first, so the worker thread gets the values as they
            // stood when the result arrived.
            ResultCallback callback = pendingResult;
            byte[] bytes = pendingData;
            Uri uri = data == null ? null : data.getData();
            // With no waiting caller there is nothing to answer, and the pending bytes are left as
            // they are.
            if (callback == null) return;
            // A cancelled picker, a missing URI or missing bytes all answer false and clear the
            // pending write, so a later request starts fresh.
            if (resultCode != android.app.Activity.RESULT_OK || uri == null || bytes == null) {
                pendingResult = null;
                pendingData = null;
                callback.success(false);
                return;
            }
            // The copy runs off the main thread, and the pending fields are not cleared here.
            new Thread(new DocumentCopyTask(this, uri, bytes, callback, 1)).start();
            return;
        }
        // Backup document picked for import
        if (requestCode != 7102) return;
        BackupImporter importer = backupImport;
        if (importer == null) {
            Preconditions.throwUninitialized("backupImport");
            throw null;
        }
        ResultCallback callback = (ResultCallback) importer.pendingCallback;
        if (callback == null) return;
        // A cancelled picker answers success with null, which is distinct from the error sent for
        // an unreadable choice.
        if (resultCode != android.app.Activity.RESULT_OK) {
            importer.pendingCallback = null;
            callback.success(null);
            return;
        }
        Uri uri = data == null ? null : data.getData();
        // Only content-scheme URIs are accepted. For example, a URI with scheme file is answered
        // with IMPORT_FAILED.
        if (uri == null || !"content".equals(uri.getScheme())) {
            importer.pendingCallback = null;
            callback.error("IMPORT_FAILED", "Could not read the selected backup.", null);
            return;
        }
        // The import runs on a worker thread, and importer.pendingCallback stays set so that
        // onDestroy can still fail it.
        new Thread(new DispatchTask(importer, uri, callback, 0)).start();
    }

    @Override
    public final void onDestroy() {
        BackupImporter importer = backupImport;
        if (importer != null) {
            InputStream pending;
            // closed is set and the open stream is detached under the importer lock. Work that
            // checks closed, such as DispatchRunnable kind 1, then stops answering.
            synchronized (importer.lock) {
                importer.closed = true;
                pending = (InputStream) importer.pendingStream;
                importer.pendingStream = null;
            }
            // Closing the stream and deleting the backup directory happen on a worker thread
            // through DispatchRunnable kind 0, which accepts a null stream.
            new Thread(new DispatchRunnable(0, pending, importer)).start();
            // A Dart call that is still waiting gets IMPORT_CANCELLED, so it does not stay pending
            // forever.
            ResultCallback callback = (ResultCallback) importer.pendingCallback;
            if (callback != null)
                callback.error("IMPORT_CANCELLED", "Document import was interrupted.", null);
            importer.pendingCallback = null;
        }
        if (notifier != null) {
            // A permission request that is still open is failed with CLOSED before the listener is
            // dropped.
            ResultCallback callback = notifier.listener;
            if (callback != null) {
                callback.error("CLOSED", "Activity closed during permission request", null);
            }
            notifier.listener = null;
        }
        // All of the clean-up above runs before the base class's onDestroy.
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Notification permission request
        if (requestCode != 7203) return;
        if (notifier == null) return;
        ResultCallback callback = notifier.listener;
        if (callback == null) return;
        // The listener is cleared before the work, so a second result for the same request code
        // finds nothing and returns.
        notifier.listener = null;
        try {
            // Below API 33, notifications need no runtime permission, so the user counts as opted
            // in. From API 33, opt-in follows the POST_NOTIFICATIONS grant.
            notifier.setOptedIn(Build.VERSION.SDK_INT < 33
                    || notifier.activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED);
            callback.success(notifier.getStatus());
        } catch (Exception e) {
            // A failure while storing the preference or building the status is reported as one
            // error.
            callback.error("NOTIFICATIONS_FAILED", "Could not store notification preference", null);
        }
    }
}
