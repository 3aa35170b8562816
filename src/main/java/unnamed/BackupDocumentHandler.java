/*
 * Answers named method calls for MainActivity: kind 0 serves only the artifact hash call, and any
 * other kind serves the document calls. saveDocument validates bytes, name and extension, parks
 * the bytes and callback on the activity, and launches a create-document picker.
 * openBackupDocument parks its callback on the BackupImporter and launches an open-document
 * picker. releaseBackupDocument deletes an imported scratch file by token. The activity's
 * pendingResult and the importer's pendingCallback act together as a busy flag: while either is
 * set, open and save calls are refused with BUSY until they are cleared.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.torsanor.torsanor.MainActivity;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BackupDocumentHandler implements CallHandler {
    public final int kind;
    public final MainActivity activity;

    public BackupDocumentHandler(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onMethodCall(MethodCallInfo call, ResultCallback result) {
        int kind = this.kind;
        MainActivity mainActivity = this.activity;
        int noRequest = MainActivity.NO_REQUEST;
        String method = (String) call.method;
        switch (kind) {
            case 0:
                // The hash call must carry no arguments; with arguments it falls through to
                // notImplemented.
                if (method.equals("sha256") && call.arguments == null) {
                    try {
                        ApplicationInfo applicationInfo = mainActivity.getApplicationInfo();
                        String packageName = mainActivity.getPackageName();
                        // Hashes from the package name, the base APK path and any split APK paths.
                        // Any exception becomes ARTIFACT_UNAVAILABLE, so the caller never sees the
                        // exception itself.
                        result.success(Utils.computeArtifactHash(packageName, applicationInfo.sourceDir, applicationInfo.splitSourceDirs));
                        return;
                    } catch (Exception e) {
                        result.error("ARTIFACT_UNAVAILABLE", "Installed staging artifact could not be verified.", null);
                        return;
                    }
                }
                result.notImplemented();
                return;
            default:
                // The token's entry is removed only if its file is absent, already gone or deleted
                // now. A failed delete reports IMPORT_CLEANUP_FAILED and keeps the entry, so a
                // later release can retry. An unknown token still succeeds.
                if (method.equals("releaseBackupDocument")) {
                    BackupImporter importer = mainActivity.backupImport;
                    // backupImport must be set before any document call; otherwise an
                    // uninitialized-property error is thrown, here and in the two branches below.
                    if (importer == null) {
                        Preconditions.throwUninitialized("backupImport");
                        throw null;
                    }
                    String token = (String) call.argument("token");
                    File file;
                    // The lock is held only while the map is read or changed; the file deletion
                    // between the two locked blocks runs outside it.
                    synchronized (importer.lock) {
                        file = (File) ((LinkedHashMap) importer.scratchFiles).get(token);
                    }
                    if (file != null && file.exists() && !file.delete()) {
                        result.error("IMPORT_CLEANUP_FAILED", "Could not remove import scratch.", null);
                    } else {
                        synchronized (importer.lock) {
                            Map scratchFiles = (LinkedHashMap) importer.scratchFiles;
                            if (scratchFiles instanceof ReadOnlyMapMarker) {
                                TypeChecks.throwCastException(scratchFiles, "kotlin.collections.MutableMap");
                                throw null;
                            }
                            scratchFiles.remove(token);
                        }
                        result.success(null);
                    }
                } else if (method.equals("openBackupDocument")) {
                    // Open is refused while a save is pending on the activity, while the importer
                    // has a callback waiting, or while an import is active.
                    if (mainActivity.pendingResult != null) {
                        result.error("BUSY", "Another document operation is active.", null);
                    } else {
                        BackupImporter importer = mainActivity.backupImport;
                        if (importer == null) {
                            Preconditions.throwUninitialized("backupImport");
                            throw null;
                        }
                        if ((ResultCallback) importer.pendingCallback != null || importer.active) {
                            result.error("BUSY", "Another document operation is active.", null);
                        } else {
                            // The callback is parked before launch and cleared if the launch
                            // throws; otherwise the importer would keep answering BUSY.
                            importer.pendingCallback = result;
                            Intent openIntent = new Intent("android.intent.action.OPEN_DOCUMENT");
                            openIntent.addCategory("android.intent.category.OPENABLE");
                            openIntent.setType("*/*");
                            openIntent.addFlags(1);
                            try {
                                ((MainActivity) importer.activity).startActivityForResult(openIntent, 7102);
                            } catch (Exception e) {
                                importer.pendingCallback = null;
                                result.error("IMPORT_UNAVAILABLE", "Document import is unavailable.", null);
                            }
                        }
                    }
                } else if (!method.equals("saveDocument")) {
                    result.notImplemented();
                } else {
                    if (mainActivity.pendingResult == null) {
                        BackupImporter importer = mainActivity.backupImport;
                        if (importer == null) {
                            Preconditions.throwUninitialized("backupImport");
                            throw null;
                        }
                        if ((ResultCallback) importer.pendingCallback == null) {
                            // All three arguments take part in validation: null bytes or name, a
                            // blank name, an extension outside pdf, csv and appbackup, or an
                            // oversized payload each give INVALID_DOCUMENT. A 30 MiB pdf of
                            // 31457280 bytes exceeds 25 × 1048576 = 26214400 and is rejected,
                            // while the same size as appbackup is under 72 × 1048576 = 75497472
                            // and is accepted. A null extension gets the 25 MiB limit and then
                            // fails the set check.
                            byte[] bytes = (byte[]) call.argument("bytes");
                            String name = (String) call.argument("name");
                            String extension = (String) call.argument("extension");
                            // Backups may be up to 72 MiB, other exports up to 25 MiB.
                            if (bytes != null && name != null && !StringChecks.isBlank(name)
                                    && (bytes.length <= (Preconditions.areEqual(extension, "appbackup") ? 72 : 25) * 1048576
                                    && CollectionHelpers.setOf(new String[]{"pdf", "csv", "appbackup"}).contains(extension))) {
                                // The bytes and callback are parked on the activity before launch
                                // and cleared if no document provider exists, so a later save is
                                // not blocked with BUSY.
                                mainActivity.pendingResult = result;
                                mainActivity.pendingData = bytes;
                                Intent createIntent = new Intent("android.intent.action.CREATE_DOCUMENT");
                                createIntent.addCategory("android.intent.category.OPENABLE");
                                // The MIME type follows the extension, and appbackup gets the
                                // generic octet-stream type.
                                createIntent.setType(Preconditions.areEqual(extension, "pdf") ? "application/pdf"
                                        : Preconditions.areEqual(extension, "csv") ? "text/csv" : "application/octet-stream");
                                // The suggested title is the name exactly as given; the extension
                                // is not appended.
                                createIntent.putExtra("android.intent.extra.TITLE", name);
                                try {
                                    mainActivity.startActivityForResult(createIntent, 7101);
                                    return;
                                } catch (ActivityNotFoundException e) {
                                    mainActivity.pendingResult = null;
                                    mainActivity.pendingData = null;
                                    result.error("NO_DOCUMENT_PROVIDER",
                                            "No document-saving service is available on this device.",
                                            e.getMessage());
                                    return;
                                }
                            }
                            result.error("INVALID_DOCUMENT", "Unsupported document or export exceeds its size limit.", null);
                            return;
                        }
                    }
                    // Reached when either pending slot is occupied.
                    result.error("BUSY", "Another document operation is active.", null);
                }
                return;
        }
    }
}
