/*
 * Runs one of many unrelated background and callback jobs, chosen by kind, with primary and
 * secondary holding that job's two arguments, cast inside run to the types each branch expects.
 * Callers build it with a kind and hand it to a thread or executor. The two special constructors
 * fix kind 10 for loading options and kind 1 for an import failure. The branches cover backup
 * import clean-up and failure, single delivery of a provider, request matching, thread setup,
 * callable futures, print job reporting, app shutdown and options loading, and plugin cache
 * teardown. If a kind is paired with the wrong argument types, run fails with a
 * ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.os.StrictMode;
import android.print.PrintJob;
import android.print.PrintJobInfo;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.torsanor.torsanor.MainActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run. Values that no case lists run primary as a Runnable and then
     * release secondary.
     */
    public final int kind;
    public final Object primary;
    public final Object secondary;

    /**
     * This constructor ignores unusedOptions.
     */
    public DispatchRunnable(Context context, TaskCompletionSource source, OptionsMessage unusedOptions) {
        this.kind = 10;
        this.primary = context;
        this.secondary = source;
    }

    /**
     * The argument order is swapped here: the importer goes to secondary and the callback to
     * primary, as case 1 reads them.
     */
    public DispatchRunnable(BackupImporter backupImporter, ResultCallback resultCallback) {
        this.kind = 1;
        this.secondary = backupImporter;
        this.primary = resultCallback;
    }

    public DispatchRunnable(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0 -> {
                var inputStream = (InputStream) this.primary;
                var importer = (BackupImporter) this.secondary;
                try {
                    // A null stream is allowed, because onDestroy passes whatever stream was
                    // pending, possibly none.
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception exception) {
                    // Closing is best effort
                }
                // Clearing the scratch files and deleting the backup directory happen under the
                // importer lock, the same lock onDestroy uses to set closed.
                synchronized (importer.lock) {
                    importer.scratchFiles.clear();
                    FileHelper.deleteRecursively(importer.backupDir);
                    return;
                }
            }
            case 1 -> {
                var importer = (BackupImporter) this.secondary;
                ResultCallback callback = (ResultCallback) this.primary;
                // Once onDestroy has set closed, it has already answered IMPORT_CANCELLED, so no
                // second answer is sent.
                if (!importer.closed) {
                    importer.pendingCallback = null;
                    callback.error("IMPORT_FAILED", "Could not read the selected backup within its size limit.", null);
                }
            }
            case 3 -> {
                var provider = (DeferredProvider) this.primary;
                var newDelegate = (ValueProvider) this.secondary;
                // Delivery is allowed once. The first call swaps EMPTY for the new delegate and
                // takes the handler under the provider lock, then notifies the handler outside the
                // lock. A later call fails.
                if (provider.delegate == DeferredProvider.EMPTY) {
                    CoroutineErrors handler;
                    synchronized (provider) {
                        handler = provider.handler;
                        provider.handler = null;
                        provider.delegate = newDelegate;
                    }
                    handler.handle(newDelegate);
                } else {
                    Errors.fail("provide() can be called only once.");
                }
            }
            default -> {
                var runnable = (Runnable) this.primary;
                var releasable = (Releasable) this.secondary;
                try {
                    runnable.run();
                } finally {
                    releasable.release();
                }
            }
            case 5 -> {
                var requests = (Iterable) this.primary;
                var source = (EventSource) this.secondary;
                Iterator iterator = requests.iterator();
                while (iterator.hasNext()) {
                    PendingRequest request = (PendingRequest) iterator.next();
                    RequestMatcher matcher = request.matcher;
                    OptionalResult result;
                    // Each request gets either a present result carrying the matcher's value or
                    // the empty result, so every sink receives exactly one answer.
                    if (matcher.matches(source.event)) {
                        result = new PresentResult(matcher.value());
                    } else {
                        result = EmptyResult.INSTANCE;
                    }
                    ResultSink sink = request.sink;
                    // getClass raises a NullPointerException for a null sink before send is
                    // called.
                    sink.getClass();
                    sink.send(result);
                }
            }
            case 6 -> {
                var config = (ThreadConfig) this.primary;
                var runnable = (Runnable) this.secondary;
                // Priority and the optional StrictMode policy are applied to the current thread
                // before the task runs on it.
                android.os.Process.setThreadPriority(config.priority);
                StrictMode.ThreadPolicy policy = config.threadPolicy;
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy);
                }
                runnable.run();
            }
            case 7 -> {
                var callable = (Callable) this.primary;
                FutureBase future = (CallableFuture) ((PlatformChannelHandler) this.secondary).target;
                try {
                    // An exception from the callable completes the future exceptionally instead of
                    // propagating out of run.
                    future.complete(callable.call());
                } catch (Exception e) {
                    future.completeExceptionally(e);
                }
            }
            case 4 -> {
                var initializer = (LazySet) this.primary;
                var provider = (ValueProvider) this.secondary;
                // Until values exist, providers are queued in pendingProviders. After that, each
                // provider is resolved at once and its value is added, all under the initializer's
                // lock.
                synchronized (initializer) {
                    var values = initializer.values;
                    if (values == null) {
                        initializer.pendingProviders.add(provider);
                    } else {
                        values.add(provider.get());
                    }
                }
            }
            case 2 -> {
                var host = (WorkManagerHost) this.primary;
                var uuid = ((UUID) this.secondary).toString();
                WorkCancellation.cancelWork(host, uuid);
            }
            case 17 -> {
                var host = (HandlerHost) this.primary;
                var target = (EventTarget) this.secondary;
                ((EventHandler) host.handler).handle(target, 3);
            }
            case 16 -> {
                var processor = (WorkProcessor) this.primary;
                var workId = (WorkId) this.secondary;
                // Listeners are notified while processor.lock is held.
                synchronized (processor.lock) {
                    ArrayList listeners = processor.listeners;
                    int size = listeners.size();
                    for (int index = 0; index < size; index++) {
                        ((ExecutionListener) listeners.get(index)).onExecuted(workId, false);
                    }
                    return;
                }
            }
            case 15 -> {
                var printTask = (PrintTask) this.primary;
                var exception = (Exception) this.secondary;
                String message = exception.getMessage();
                DartCallbackBundle callbacks = printTask.callbacks;
                PrintJob printJob = printTask.printJob;
                // completed is true only when a print job exists and reports completion. The
                // exception's message is passed along as the reason.
                boolean completed = printJob != null && printJob.isCompleted();
                callbacks.onPrintFinished(printTask, completed, message);
                return;
            }
            case 14 -> {
                PrintTask printTask = (PrintTask) this.primary;
                boolean[] active = (boolean[]) this.secondary;
                DartCallbackBundle callbacks = printTask.callbacks;
                PrintJob printJob = printTask.printJob;
                // Without a print job the state counts as failed (6)
                int state = printJob == null ? PrintJobInfo.STATE_FAILED : printJob.getInfo().getState();
                // States 5 (completed), 7 (cancelled) and 6 (failed) are final and clear active[0].
                // Any other state leaves it set.
                if (state == PrintJobInfo.STATE_COMPLETED) {
                    callbacks.onPrintFinished(printTask, true, null);
                    active[0] = false;
                } else if (state == PrintJobInfo.STATE_CANCELED) {
                    callbacks.onPrintFinished(printTask, false, null);
                    active[0] = false;
                } else if (state == PrintJobInfo.STATE_FAILED) {
                    callbacks.onPrintFinished(printTask, false, "Unable to print");
                    active[0] = false;
                }
                return;
            }
            case 13 -> {
                MainActivity activity = (MainActivity) this.primary;
                ResultCallback successCallback = (ResultCallback) this.secondary;
                // The document write succeeded, so the activity's pending write is cleared before
                // answering true.
                activity.pendingResult = null;
                activity.pendingData = null;
                successCallback.success(Boolean.TRUE);
                return;
            }
            case 11 -> {
                var callback = (ResultCallback) this.primary;
                Object result = this.secondary;
                ((ResultCallback) callback.delegate).success(result);
                return;
            }
            case 12 -> {
                ResumableContinuation continuation = (ResumableContinuation)this.primary;
                var dispatcher = (CoroutineDispatcher) this.secondary;
                // Resumes the continuation with Unit on the given dispatcher without dispatching
                // it again.
                continuation.resumeUndispatched(dispatcher, Unit.INSTANCE);
                return;
            }
            case 9 -> {
                String appName = (String) this.primary;
                TaskCompletionSource source = (TaskCompletionSource) this.secondary;
                try {
                    // An IllegalStateException still counts as a successful shutdown, while any
                    // other failure fails the task.
                    FirebaseAppRef.lookup(appName).shutdown();
                    source.setResult(Unit.INSTANCE);
                } catch (IllegalStateException illegalStateException) {
                    source.setResult(Unit.INSTANCE);
                } catch (Exception exception) {
                    source.setException(exception);
                }
                return;
            }
            case 10 -> {
                var context = (Context) this.primary;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.secondary;
                try {
                    // A null context is reported as an IllegalStateException through the same
                    // catch, which fails the task.
                    if (context == null) {
                        throw new IllegalStateException(
                                "FlutterFirebaseCorePlugin is not attached to an engine");
                    }
                    AppOptions firebaseOptions = AppOptions.fromResource(context);
                    // Options missing from the resources fail the task with an explanatory
                    // exception instead of throwing.
                    if (firebaseOptions == null) {
                        taskCompletionSource.setException(new Exception("Failed to load FirebaseOptions from resource. Check that you have defined values.xml correctly."));
                    } else {
                        OptionsMessage message = OptionsMessage.from(firebaseOptions);
                        taskCompletionSource.setResult(message);
                    }
                } catch (Exception exception) {
                    taskCompletionSource.setException(exception);
                }
                return;
            }
            case 8 -> {
                PluginCache cache = (PluginCache) this.primary;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.secondary;
                try {
                    // Entries are cleared only after teardown succeeds. If teardown throws, the
                    // cache is left as it is and the task fails.
                    cache.teardown();
                    PluginCache.ENTRIES.clear();
                    taskCompletionSource.setResult(null);
                    return;
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                    return;
                }
            }
        }
    }
}
