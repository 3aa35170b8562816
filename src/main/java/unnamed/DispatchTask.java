/*
 * Runnable that performs one of several jobs chosen by kind, using up to three untyped arguments
 * that each case casts to its own types. Kind 0 copies a picked backup document into a temporary
 * file and then posts kind 1 on the UI thread, which hands a token and path to the callback; kind
 * 4 reports a failed save. Kind 2 cancels named work, and kind 3 collects information about every
 * Firebase app in turn. The default case starts a work item and registers a kind 5 task that
 * reports its completion to the processor's listeners.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.work.impl.WorkDatabase;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.torsanor.torsanor.MainActivity;

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;


public final class DispatchTask implements Runnable {
    // Selects which task run() performs.
    public final int kind;
    /**
     * Untyped arguments whose meaning depends on kind; each case shows the cast it applies to
     * first, second and third.
     */
    public final Object first;

    public final Object second;

    public final Object third;

    /**
     * Builds a kind 4 task that clears the activity's pending save state and reports the exception
     * to the callback.
     */
    public DispatchTask(MainActivity mainActivity, ResultCallback resultCallback, Exception exc) {
        this.kind = 4;
        this.first = mainActivity;
        this.second = resultCallback;
        this.third = exc;
    }

    /**
     * The order is crossed here: the second argument goes to third and the third to second. For
     * example, (importer, file, callback, 1) leaves the File in third and the callback in second.
     */
    public DispatchTask(Object first, Object third, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                copyBackupToTempFile();
                return;
            case 1:
                BackupImporter backupImporter = (BackupImporter) this.first;
                File copiedFile = (File) this.third;
                ResultCallback callback = (ResultCallback) this.second;
                // Under the importer lock, a closed importer has its copied file deleted and the
                // callback gets no reply. Otherwise the file is registered and the callback is
                // answered.
                synchronized (backupImporter.lock) {
                    if (backupImporter.closed) {
                        copiedFile.delete();
                    } else {
                        Pair[] pairArr = new Pair[2];
                        // A random token maps to the copied file in scratchFiles, and the caller
                        // receives both the token and the absolute path.
                        String token = UUID.randomUUID().toString();
                        token.getClass();
                        backupImporter.scratchFiles.put(token, copiedFile);
                        // Clearing pendingCallback marks the request as handled before success is
                        // delivered.
                        backupImporter.pendingCallback = null;
                        pairArr[0] = new Pair("token", token);
                        pairArr[1] = new Pair("path", copiedFile.getAbsolutePath());
                        callback.success(MapFactory.mapOf(pairArr));
                    }
                }
                return;
            case 2:
                WorkDatabase workDatabase = (WorkDatabase) this.first;
                String workName = (String) this.third;
                WorkManagerHost workManagerHost = (WorkManagerHost) this.second;

                // Cancels every work id that the SpecQuery for workName returns, read inside a database
                // transaction.
                WorkSpecAccess workSpecs = workDatabase.workSpecDao();
                workSpecs.getClass();
                for (String id : (List<String>) ContextFactory.runInTransaction(workSpecs.database, true, false, new SpecQuery(workName, 11))) {
                    // Cancellation runs outside the transaction, one id at a time, after the whole
                    // id list has been read.
                    WorkCancellation.cancelWork(workManagerHost, id);
                }
                return;
            case 3:
                Context context = (Context) this.first;
                FirebaseCoreHandler coreHandler = (FirebaseCoreHandler) this.third;
                TaskCompletionSource completion = (TaskCompletionSource) this.second;

                try {
                    // Any exception in this block, the missing-context case included, goes to
                    // completion instead of being thrown from run.
                    if (context == null) {
                        throw new IllegalStateException("FlutterFirebaseCorePlugin is not attached to an engine");
                    }
                    // The first run only marks the handler as initialized. Later runs first wait
                    // for the registry's reinitialize task.
                    if (!coreHandler.initialized) {
                        coreHandler.initialized = true;
                    } else {
                        Tasks.await(FlutterFirebasePluginRegistry.didReinitializeFirebaseCore());
                    }
                    ArrayList arrayList;
                    // The app list is copied under FirebaseAppRef.LOCK so the lock is not held while
                    // the tasks are awaited.
                    synchronized (FirebaseAppRef.LOCK) {
                        arrayList = new ArrayList(FirebaseAppRef.INSTANCES.values());
                    }
                    ArrayList arrayList2 = new ArrayList(arrayList.size());

                    // Apps are handled one at a time. Each AppInfoTask runs on the plugin's thread
                    // pool, and this thread blocks on its task before starting the next, so
                    // results keep the order of the copied list.
                    for (Object o : arrayList) {
                        FirebaseAppRef firebaseApp = (FirebaseAppRef) o;
                        firebaseApp.getClass();
                        TaskCompletionSource source = new TaskCompletionSource();
                        FlutterFirebasePlugin.cachedThreadPool.execute(new AppInfoTask(firebaseApp, source, coreHandler));
                        Task task = source.getTask();
                        task.getClass();
                        arrayList2.add(Tasks.await(task));
                    }

                    // An empty app registry gives an empty list as the result.
                    completion.setResult(arrayList2);
                    return;
                } catch (Exception e) {
                    completion.setException(e);
                    return;
                }
            case 4:
                MainActivity mainActivity = (MainActivity) this.first;
                ResultCallback saveCallback = (ResultCallback) this.second;
                Exception ex = (Exception) this.third;

                // Both pending fields are cleared before SAVE_FAILED goes to the callback. An
                // exception with no message produces the text "Document was not saved: null".
                mainActivity.pendingResult = null;
                mainActivity.pendingData = null;
                String message = "Document was not saved: " + ex.getMessage();
                saveCallback.error("SAVE_FAILED", message, null);
                return;
            case 5:
                onWorkCompleted();
                return;
            default:
                // Starts the work named by the token unless it is already running, stale or
                // unknown. The database lookup happens before any lock is taken.
                WorkLauncher launcher = (WorkLauncher) this.first;
                WorkToken startToken = (WorkToken) this.third;
                WorkProcessor processor = launcher.processor;
                processor.getClass();
                WorkId workId = startToken.id;
                boolean inSet = false;

                String workSpecId = workId.workSpecId;
                ArrayList tags = new ArrayList();
                // The WorkSpec is read inside a database transaction. The same tags list is passed
                // to SpecLookup and later to WorkerBuilder.
                WorkSpecRecord workSpec = (WorkSpecRecord) processor.database.runInTransaction(new SpecLookup(processor, tags, workSpecId, 1));

                if (workSpec != null) {
                    synchronized (processor.lock) {
                        synchronized (processor.lock) {
                            // inSet becomes true when a future is already registered for this spec
                            // id.
                            if (processor.getFuture(workSpecId) != null) {
                                inSet = true;
                            }
                        }

                        if (inSet) {
                            Set set = (Set) processor.pendingSets.get(workSpecId);
                            // If the running token's generation matches, this token joins the
                            // existing set instead of starting a second worker. A different
                            // generation is handed to a DispatchRunnable on the main executor.
                            if (((WorkToken) set.iterator().next()).id.generation == workId.generation) {
                                set.add(startToken);
                                WorkLogger.get().debug(WorkProcessor.TAG, "Work " + workId + " is already enqueued for processing");
                            } else {
                                processor.taskExecutor.mainExecutor.execute(new DispatchRunnable(16, processor, workId));
                            }
                            return;
                        }

                        // A stored spec whose generation differs from the token's is not started
                        // and takes the same DispatchRunnable path.
                        if (workSpec.generation != workId.generation) {
                            processor.taskExecutor.mainExecutor.execute(new DispatchRunnable(16, processor, workId));
                            return;
                        }

                        WorkerBuilder builder = new WorkerBuilder(processor.context, processor.configuration, processor.taskExecutor, processor, processor.database, workSpec, tags);

                        WorkerTask workerTask = new WorkerTask(builder);
                        TaskDispatcher dispatcher = workerTask.taskExecutor.dispatcher;
                        JobHandle job = BaseState.newJob();
                        dispatcher.getClass();
                        // The worker runs as a future on the task executor's dispatcher, combined
                        // with a new job.
                        FutureHandle future = Preconditions.launchFuture(ContextFactory.combine(dispatcher, job), new WorkerLaunchBlock(workerTask, null, 1));

                        // Because the constructor crosses its arguments, this kind 5 task gets the
                        // future as third and workerTask as second. It runs on the main executor
                        // once the future finishes.
                        DispatchTask dispatchTask = new DispatchTask(processor, future, workerTask, 5);
                        MainThreadExecutor mainExecutor = processor.taskExecutor.mainExecutor;
                        future.listenable.addListener(dispatchTask, mainExecutor);

                        // Registering the future and a one-token set under the lock is what sends
                        // later tokens for this spec id into the inSet branch.
                        processor.futures.put(workSpecId, workerTask);

                        HashSet hashSet = new HashSet();
                        hashSet.add(startToken);
                        processor.pendingSets.put(workSpecId, hashSet);
                    }
                    String logText = WorkProcessor.class.getSimpleName() + ": processing " + workId;
                    WorkLogger.get().debug(WorkProcessor.TAG, logText);
                    return;
                } else {
                    // With no stored spec, an error is logged and the id is handed to a
                    // DispatchRunnable on the main executor.
                    WorkLogger.get().error(WorkProcessor.TAG, "Didn't find WorkSpec for id " + workId);

                    processor.taskExecutor.mainExecutor.execute(new DispatchRunnable(16, processor, workId));
                    return;
                }
        }
    }

    /**
     * Copies the content at uri into a new temp file in backupDir and checks closed under the lock
     * before each step, so closing the importer stops the copy. On success it posts kind 1 on the
     * UI thread with the file. On any exception it deletes the partial file and posts a
     * DispatchRunnable for the callback instead.
     */
    private final void copyBackupToTempFile() {
        BackupImporter backupImporter = (BackupImporter) this.first;
        Uri uri = (Uri) this.third;
        ResultCallback callback = (ResultCallback) this.second;
        InputStream stream;

        File file = null;
        try {
            synchronized (backupImporter.lock) {
                if (backupImporter.closed) {
                    throw new IOException();
                }
                if (!backupImporter.backupDir.isDirectory() && !backupImporter.backupDir.mkdirs()) {
                    throw new IOException();
                }
                file = File.createTempFile("envelope-", ".tmp", backupImporter.backupDir);
            }

            // The stream is opened outside the lock, and a null stream from the resolver counts as
            // a failure.
            stream = backupImporter.activity.getContentResolver().openInputStream(uri);
            if (stream == null) {
                throw new IOException();
            }

            try {
                synchronized (backupImporter.lock) {
                    if (backupImporter.closed) {
                        throw new IOException();
                    }
                    // The stream is published as pendingStream while the copy runs and reset to
                    // null on both success and failure.
                    backupImporter.pendingStream = stream;
                }

                FileOutputStream fileOutputStream = new FileOutputStream(Objects.requireNonNull(file));

                try {
                    byte[] buffer = new byte[65536];

                    long copied = 0;
                    while (true) {
                        synchronized (backupImporter.lock) {
                            if (backupImporter.closed) {
                                throw new IOException();
                            }
                        }

                        // Each read asks for at most 67110941 minus the bytes copied so far. For
                        // example, at copied = 67110940 it asks for 1 byte, and receiving it makes
                        // copied 67110941, which is over the limit.
                        int read = stream.read(buffer, 0, (int) Math.min(65536L, 67110941L - copied));
                        if (read < 0) {
                            break;
                        }
                        copied += read;
                        // The copy fails as soon as more than 67110940 bytes have arrived, before
                        // that last chunk is written.
                        if (copied > 67110940L) {
                            throw new IOException("Encrypted backup exceeds the size limit.");
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    // A copy shorter than 28 bytes counts as truncated, so accepted input runs
                    // from 28 through 67110940 bytes.
                    if (copied < 28L) {
                        throw new IOException("Encrypted backup is truncated.");
                    }
                } catch (Throwable th2) {
                    // On failure the output stream is closed through closeFinally with the
                    // original throwable and then rethrown. The plain close below runs only on
                    // success.
                    try {
                        throw th2;
                    } finally {
                        StreamUtils.closeFinally(fileOutputStream, th2);
                    }
                }
                fileOutputStream.close();
            } catch (Throwable th3) {
                try {
                    throw th3;
                } finally {
                    StreamUtils.closeFinally(stream, th3);
                }
            }
            stream.close();
            synchronized (backupImporter.lock) {
                backupImporter.pendingStream = null;
            }
            // The crossed constructor puts file in third and callback in second, which is what
            // kind 1 reads.
            backupImporter.activity.runOnUiThread(new DispatchTask(backupImporter, file, callback, 1));
        } catch (Exception e) {
            // file is still null if the failure came before the temp file was created, and then
            // nothing is deleted.
            if (file != null) {
                file.delete();
            }
            synchronized (backupImporter.lock) {
                backupImporter.pendingStream = null;
            }
            backupImporter.activity.runOnUiThread(new DispatchRunnable(backupImporter, callback));
        }
    }

    /**
     * Runs as the kind 5 listener after a worker's future finishes. It reads the future's boolean
     * result, unregisters the worker if it is still the one recorded for its spec id, and then
     * notifies each listener under the processor lock.
     */
    private final void onWorkCompleted() {
        WorkProcessor processor = (WorkProcessor) this.first;
        FutureHandle future = (FutureHandle) this.third;
        WorkerTask workerTask = (WorkerTask) this.second;

        processor.getClass();

        // needsReschedule stays true if get is interrupted or fails, so listeners are then told to
        // reschedule.
        boolean needsReschedule = true;

        try {
            if (false) {
                throw (InterruptedException) null;
            }
            if (false) {
                throw (ExecutionException) null;
            }

            needsReschedule = (Boolean) future.listenable.get();
        } catch (InterruptedException | ExecutionException e) {

        }

        synchronized (processor.lock) {
            WorkId workId = WorkIdResolver.resolve(workerTask.workSpec);
            String workSpecId = workId.workSpecId;
            // The identity check stops an older worker's completion from removing a newer worker
            // registered under the same id.
            if (processor.getFuture(workSpecId) == workerTask) {
                processor.removeFuture(workSpecId);
            }
            WorkLogger.get().debug(WorkProcessor.TAG, WorkProcessor.class.getSimpleName() + " " + workSpecId + " executed; reschedule = " + needsReschedule);
            ArrayList listeners = processor.listeners;
            // Listeners are called in list order while the lock is held.
            int size = listeners.size();
            for (int i = 0; i < size; i++) {
                ((ExecutionListener) listeners.get(i)).onExecuted(workId, needsReschedule);
            }
        }
    }

}
