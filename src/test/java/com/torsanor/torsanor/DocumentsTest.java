/*
 * Exercises three channels of a Robolectric-built MainActivity. torsanor/documents saves bytes
 * through a create-document picker and copies a backup in through an open-document picker;
 * torsanor/artifact hashes the installed package files. A document request starts a picker, and
 * the test completes it by calling onActivityResult with request code 7101 for saves or 7102 for
 * imports. send returns the reply holder, so a test can act while the request is pending; call
 * awaits it at once. Errors surface as IllegalStateException carrying the channel's error code.
 */
package com.torsanor.torsanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.DartSide;

/** Export a document, import a backup, verify the installed artifact. */
@RunWith(RobolectricTestRunner.class)
public final class DocumentsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Returns before the picker is answered; the holder is filled only once onActivityResult runs.
     */
    private AtomicReference<Object> send(String method, Object arguments) {
        return DartSide.send(activity.engine.jni, "torsanor/documents", method, arguments);
    }

    private Object call(String method, Object arguments) {
        return DartSide.await(send(method, arguments));
    }

    private static Map<String, Object> save(byte[] bytes, String name, String extension) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("bytes", bytes);
        arguments.put("name", name);
        arguments.put("extension", extension);
        return arguments;
    }

    /**
     * Fails the test unless the call throws IllegalStateException, and returns its message, which
     * is the error code.
     */
    private static String errorOf(Runnable call) {
        return assertThrows(IllegalStateException.class, call::run).getMessage();
    }

    private void pick(int requestCode, Uri uri) {
        // A null uri delivers a successful result with no intent at all, a case the import rules
        // rely on.
        activity.onActivityResult(requestCode, Activity.RESULT_OK, uri == null ? null : new Intent().setData(uri));
    }

    /** A document provider: it serves a real file through a file descriptor. */
    public static final class FileProvider extends ContentProvider {
        /**
         * Static because Robolectric.setupContentProvider creates the provider from its class; the
         * test sets the file before registering it.
         */
        static File file;

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the temp file in the mode the resolver asks for, so saved bytes land where the
            // test reads them back.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The remaining overrides are stubs that the abstract ContentProvider requires.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void savesTheDocumentToThePickedUri() throws Exception {
        AtomicReference<Object> reply = send("saveDocument", save(new byte[]{1, 2, 3}, "report", "pdf"));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // 7101 is the save request code that pick must match later.
        assertEquals(7101, picker.requestCode);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        // The pdf extension maps to application/pdf, and the name without its extension becomes
        // the suggested title.
        assertEquals("application/pdf", picker.intent.getType());
        assertEquals("report", picker.intent.getStringExtra(Intent.EXTRA_TITLE));
        FileProvider.file = File.createTempFile("report", ".pdf");
        Robolectric.setupContentProvider(FileProvider.class, "docs");
        // The authority docs is the one the provider was registered under, so the activity writes
        // through FileProvider.
        pick(7101, Uri.parse("content://docs/report.pdf"));
        assertEquals(true, DartSide.await(reply));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(FileProvider.file.toPath()));
        // Answering clears pendingResult, so the next request is not BUSY.
        assertNull(activity.pendingResult);
    }

    @Test
    public void saveRules() {
        byte[] bytes = {1};
        // A whitespace-only name, an extension outside the accepted ones (txt here, while pdf, csv
        // and appbackup pass) and 26,214,401 bytes, one over 25 MiB, each answer INVALID_DOCUMENT.
        assertEquals("INVALID_DOCUMENT", errorOf(() -> call("saveDocument", save(bytes, " ", "pdf"))));
        assertEquals("INVALID_DOCUMENT", errorOf(() -> call("saveDocument", save(bytes, "a", "txt"))));
        assertEquals("INVALID_DOCUMENT", errorOf(() -> call("saveDocument", save(new byte[25 * 1048576 + 1], "a", "csv"))));
        // A cancelled pick answers false and frees the slot; a pending save makes the next one BUSY.
        AtomicReference<Object> first = send("saveDocument", save(bytes, "a", "csv"));
        // The pending save also blocks openBackupDocument, so saves and imports share one pending
        // slot.
        assertEquals("BUSY", errorOf(() -> call("saveDocument", save(bytes, "b", "csv"))));
        assertEquals("BUSY", errorOf(() -> call("openBackupDocument", null)));
        activity.onActivityResult(7101, Activity.RESULT_CANCELED, null);
        assertEquals(false, DartSide.await(first));
        // A failed write answers SAVE_FAILED and clears the pending state.
        AtomicReference<Object> failing = send("saveDocument", save(bytes, "a", "appbackup"));
        Uri uri = Uri.parse("content://docs/a");
        // The registered stream throws on every byte, so writing to the picked URI fails.
        shadowOf(activity.getContentResolver()).registerOutputStream(uri, new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        });
        pick(7101, uri);
        assertEquals("SAVE_FAILED", errorOf(() -> DartSide.await(failing)));
        // The failed save leaves no pendingData behind.
        assertNull(activity.pendingData);
        // No picker at all: NO_DOCUMENT_PROVIDER, and the slot is free again.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals("NO_DOCUMENT_PROVIDER", errorOf(() -> call("saveDocument", save(bytes, "a", "pdf"))));
        assertNull(activity.pendingResult);
    }

    @Test
    public void importsABackupIntoAScratchFileAndReleasesIt() throws Exception {
        AtomicReference<Object> reply = send("openBackupDocument", null);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7102, picker.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        byte[] backup = new byte[100];
        // The last byte is non-zero, so a copy missing any trailing byte would differ.
        backup[99] = 7;
        Uri uri = Uri.parse("content://docs/backup");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(backup));
        pick(7102, uri);
        Map<?, ?> result = (Map<?, ?>) DartSide.await(reply);
        // The reply map carries the scratch copy's path and a token that releaseBackupDocument
        // takes.
        File copy = new File((String) result.get("path"));
        assertArrayEquals(backup, Files.readAllBytes(copy.toPath()));
        // The copy sits directly in backupImport.backupDir.
        assertEquals(activity.backupImport.backupDir, copy.getParentFile());
        Map<String, Object> release = new HashMap<>();
        release.put("token", result.get("token"));
        assertNull(call("releaseBackupDocument", release));
        // Releasing with the token deletes the scratch copy.
        assertFalse(copy.exists());
        // The importer is free again: a cancelled pick answers null.
        AtomicReference<Object> cancelled = send("openBackupDocument", null);
        activity.onActivityResult(7102, Activity.RESULT_CANCELED, null);
        assertNull(DartSide.await(cancelled));
    }

    /**
     * Starts an import, registers content for the URI only when content is given, answers the
     * picker with that URI and returns the error code.
     */
    private String importFails(Uri uri, InputStream content) {
        AtomicReference<Object> reply = send("openBackupDocument", null);
        if (content != null) shadowOf(activity.getContentResolver()).registerInputStream(uri, content);
        pick(7102, uri);
        return errorOf(() -> DartSide.await(reply));
    }

    @Test
    public void importRules() {
        // No URI at all, a file URI instead of a content URI, and a 27-byte stream all fail the
        // same way.
        assertEquals("IMPORT_FAILED", importFails(null, null));
        assertEquals("IMPORT_FAILED", importFails(Uri.parse("file:///sdcard/backup"), null));
        assertEquals("IMPORT_FAILED", importFails(Uri.parse("content://docs/short"), new ByteArrayInputStream(new byte[27])));
        // 67,110,941 bytes is one over the limit; the stream makes them without holding them.
        InputStream oversized = new InputStream() {
            long left = 67_110_941L;

            @Override
            public int read() {
                // Counts down and yields a zero byte until the count is spent, then -1.
                return left-- > 0 ? 0 : -1;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) {
                // Leaves the buffer untouched and only reports n bytes read, so the oversized
                // stream costs no memory; it answers -1 once left reaches 0.
                int n = (int) Math.min(length, left);
                left -= n;
                return n > 0 ? n : -1;
            }
        };
        assertEquals("IMPORT_FAILED", importFails(Uri.parse("content://docs/big"), oversized));
        // A failed import leaves no partial copy in the scratch directory.
        assertEquals(0, activity.backupImport.backupDir.list().length);
    }

    @Test
    public void closingTheActivityCancelsThePendingImport() {
        AtomicReference<Object> reply = send("openBackupDocument", null);
        // mkdirs returns true only when it creates the directory, so it did not exist before and
        // its later disappearance comes from the destroy.
        assertTrue(activity.backupImport.backupDir.mkdirs());
        controller.pause().stop().destroy();
        assertEquals("IMPORT_CANCELLED", errorOf(() -> DartSide.await(reply)));
        // Removal may finish after destroy returns, so the test polls for up to 5000 ms instead of
        // checking once.
        long deadline = System.currentTimeMillis() + 5000;
        while (activity.backupImport.backupDir.exists() && System.currentTimeMillis() < deadline) Thread.yield();
        assertFalse(activity.backupImport.backupDir.exists());
    }

    @Test
    public void hashesTheInstalledPackageFiles() throws Exception {
        File base = File.createTempFile("base", ".apk");
        File split = File.createTempFile("split", ".apk");
        Files.write(base.toPath(), new byte[]{1, 2});
        Files.write(split.toPath(), new byte[]{3});
        // Pointing sourceDir and splitSourceDirs at temp files lets the test control the bytes the
        // channel reads.
        activity.getApplicationInfo().sourceDir = base.getPath();
        activity.getApplicationInfo().splitSourceDirs = new String[]{split.getPath()};
        // The expected value is the lowercase hex SHA-256 of 1, 2, 3: the base file's bytes
        // followed by the split's, hashed as one stream.
        String expected = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(new byte[]{1, 2, 3}));
        assertEquals(expected, DartSide.call(activity.engine.jni, "torsanor/artifact", "sha256", null));
        // Any non-null argument makes sha256 answer not-implemented.
        assertSame(DartSide.NOT_IMPLEMENTED, DartSide.call(activity.engine.jni, "torsanor/artifact", "sha256", "x"));
        assertTrue(split.delete());
        // With a listed split file gone, hashing answers ARTIFACT_UNAVAILABLE.
        assertEquals("ARTIFACT_UNAVAILABLE", errorOf(() -> DartSide.call(activity.engine.jni, "torsanor/artifact", "sha256", null)));
    }
}
