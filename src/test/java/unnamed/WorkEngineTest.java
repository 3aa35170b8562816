/*
 * Runs the work engine's suspend lambdas on real coroutine dispatchers under Robolectric. A
 * constraint-tracking worker is given a delegate future that is either already complete or never
 * completes. A database's table tracker is watched by collector coroutines, a foreground update
 * posts a notification, and SyncCoroutine variants are called directly with a null continuation.
 * Futures are awaited with a five-second limit, so a body that never finishes fails the test
 * instead of hanging it. The constraint test replaces the process-wide WorkManagerHost through
 * reflection.
 */
package unnamed;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.net.ConnectivityManager;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkDatabase_Impl;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The work engine's suspend lambdas (WorkerSuspendLambda bodies 1-4, SyncCoroutine bodies 2-4). */
@RunWith(RobolectricTestRunner.class)
public final class WorkEngineTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Worker whose startWork returns the given future and whose foregroundInfoAsync returns a
     * future already completed with info, which may be null.
     */
    private BackgroundWorker worker(CancelableFuture run, ForegroundDetails info) {
        return new BackgroundWorker(app, new WorkerParameters(UUID.randomUUID(), new WorkData(Map.of()), 0)) {
            @Override
            public CancelableFuture startWork() {
                return run;
            }

            @Override
            public CancelableFuture foregroundInfoAsync() {
                CancelableFuture future = new CancelableFuture();
                future.complete(info);
                return future;
            }
        };
    }

    private static CancelableFuture launch(Function2 lambda) {
        // Launches the lambda on the default dispatcher and returns the future form of its
        // outcome.
        return Preconditions.launchFuture(Dispatchers.getDefault(), lambda).listenable;
    }

    @Test
    public void constraintTrackingWorkerRunsTheDelegateUntilAConstraintFails() throws Exception {
        // The work engine is one per process; this test's application gets a fresh one.
        Field host = WorkManagerHost.class.getDeclaredField("instance");
        host.setAccessible(true);
        // Clearing the static field makes of(app) build a new host for this application.
        host.set(null, null);
        SyncConfigHolder trackers = WorkManagerHost.of(app).constraints;
        WorkSpecRecord spec = new WorkSpecRecord("w", 0);
        // The spec requires a connected network.
        spec.constraints = new WorkConstraints(new NetworkRequestSpec(null), NetworkKind.CONNECTED, false, false, false, false, -1, -1, Set.of());
        ListenableWorker.Result done = ListenableWorker.Result.success(new WorkData(Map.of()));
        CancelableFuture run = new CancelableFuture();
        run.complete(done);
        // While the device is online the constraint holds, so the delegate's completed result is
        // returned unchanged.
        assertSame(done, launch(new WorkerSuspendLambda(new ConstraintTrackingWorker(), worker(run, null), trackers, spec, null, 2)).get(5, SECONDS));
        // Offline, the wait stores the stop reason and cancels the delegate's run, so the work retries.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // stopped never completes on its own, so only the constraint failure can end this run.
        CancelableFuture stopped = new CancelableFuture();
        Object result = launch(new WorkerSuspendLambda(new ConstraintTrackingWorker(), worker(stopped, null), trackers, spec, null, 2)).get(5, SECONDS);
        assertTrue(result instanceof ListenableWorker.Result.Retry);
        // The delegate's future is cancelled rather than left running.
        assertTrue(stopped.isCancelled());
    }

    private static Job observe(TableTracker tracker, List<Object> seen) {
        // Kind 3 lambda that watches table index 0, named WorkSpec, through the tracker.
        WorkerSuspendLambda lambda = new WorkerSuspendLambda(tracker, new int[]{0}, new String[]{"WorkSpec"}, null, 3);
        // The sink records each emitted set of changed table names and returns without suspending.
        FlowSink sink = (value, continuation) -> {
            seen.add(value);
            return Unit.INSTANCE;
        };
        // The unconfined dispatcher runs the collector on this thread up to its first suspension,
        // so the observer is registered by the time observe returns.
        return BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getUnconfined(), CoroutineStart.DEFAULT,
                (scope, continuation) -> lambda.invoke(sink, continuation));
    }

    @Test
    public void tableObserversAreCountedAndSyncTriggersOnTheFirstAndLast() {
        WorkDatabase_Impl database = new WorkDatabase_Impl();
        TableStates states = database.tracker.tableStates;
        List<Object> first = new ArrayList<>();
        List<Object> second = new ArrayList<>();
        Job one = observe(database.tracker, first);
        // Each observer increments the table's count.
        assertEquals(1, states.counts[0]);
        // Adding an observer here leaves needsSync false.
        assertFalse(states.needsSync);
        Job two = observe(database.tracker, second);
        assertEquals(2, states.counts[0]);
        // The first observer turned the table's trigger on, so a write reaches both.
        database.workSpecs.put(new WorkSpecRecord("w", 0));
        List<Set<String>> changes = List.of(Set.of("WorkSpec"), Set.of("WorkSpec"));
        // Each observer receives the WorkSpec name once for the single write.
        assertEquals(changes, first);
        assertEquals(changes, second);
        // Cancelling a collector unregisters it and decrements the count.
        one.cancel((CancellationException) null);
        assertEquals(1, states.counts[0]);
        assertFalse(states.needsSync);
        two.cancel((CancellationException) null);
        assertEquals(0, states.counts[0]);
        // needsSync is set only when the count drops back to zero.
        assertTrue(states.needsSync);
    }

    @Test
    public void foregroundUpdatePostsTheWorkersNotificationOrFailsWithoutOne() throws Exception {
        ForegroundUpdater updater = new ForegroundUpdater(new TaskExecutors());
        WorkSpecRecord spec = new WorkSpecRecord("com.example.ImportantWorker", 0);
        Notification shown = new Notification();
        BackgroundWorker worker = worker(null, new ForegroundDetails(5, shown));
        // With foreground info present, the update completes with null and posts the info's
        // notification.
        assertNull(launch(new WorkerSuspendLambda(worker, spec, updater, app, null)).get(5, SECONDS));
        // The notification is tagged with the worker's id string and posted under the info's id,
        // 5.
        assertSame(shown, shadowOf(app.getSystemService(NotificationManager.class)).getNotification(worker.params.id.toString(), 5));
        // A worker that supplies no info makes the run fail, and the future wraps that failure.
        ExecutionException failed = assertThrows(ExecutionException.class,
                () -> launch(new WorkerSuspendLambda(worker(null, null), spec, updater, app, null)).get(5, SECONDS));
        assertEquals("Worker was marked important (com.example.ImportantWorker) but did not provide ForegroundInfo",
                failed.getCause().getMessage());
    }

    @Test
    public void syncCoroutineChecksVersionsAndKeys() {
        VersionedValue reference = new VersionedValue();
        reference.version = 5;
        // Kind 2, compared against reference version 5.
        SyncCoroutine notNewer = new SyncCoroutine(reference, null, 2);
        SuccessResult success = new SuccessResult(new WorkData(Map.of()));
        success.version = 5;
        // A success at the same version as the reference gives true.
        assertEquals(true, notNewer.invoke(success, null));
        success.version = 6;
        // A newer success version gives false, and so does a non-success result.
        assertEquals(false, notNewer.invoke(success, null));
        assertEquals(false, notNewer.invoke(ListenableWorker.Result.retry(), null));
        KeyedStore store = new KeyedStore(Map.of(new KeyValue("a"), 1, new KeyValue("b"), 2));
        // Kind 4 gives true when the set names a key the store lacks, here "c".
        assertEquals(true, new SyncCoroutine(Set.of("a", "c"), null, 4).invoke(store, null));
        assertEquals(false, new SyncCoroutine(Set.of("b", "a"), null, 4).invoke(store, null));
        // When every key is present, and for an empty set, the result is false; the EmptySetMarker
        // instance gives true.
        assertEquals(false, new SyncCoroutine(Set.of(), null, 4).invoke(store, null));
        assertEquals(true, new SyncCoroutine(EmptySetMarker.INSTANCE, null, 4).invoke(store, null));
    }

    @Test
    public void syncCoroutineBlocksUntilTheBodyEndsEvenWhenInterrupted() {
        CoroutineScope scope = new CoroutineScope(new ExecutionContext(new CoroutineDispatcher(Dispatchers.getDefault())));
        // Kind 3 blocks on the body; a body that returns at once hands back its value directly.
        assertEquals("now", new SyncCoroutine((SuspendFunction2) (receiver, continuation) -> "now", null, 3).invoke(scope, null));
        // The body interrupts the caller and suspends; it is resumed once the caller has taken the
        // interrupt and blocks again.
        Thread caller = Thread.currentThread();
        SuspendFunction2 later = (receiver, continuation) -> {
            caller.interrupt();
            // The helper waits until the caller's interrupt flag is clear and the caller is parked
            // again before resuming it, so the blocking wait must survive the interrupt.
            Thread.startVirtualThread(() -> {
                while (caller.isInterrupted() || caller.getState() != Thread.State.TIMED_WAITING && caller.getState() != Thread.State.WAITING) {
                    Thread.onSpinWait();
                }
                ((Continuation<Object>) continuation).resumeWith("later");
            });
            return CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        };
        // The value passed on the later resume is still returned after the interrupt.
        assertEquals("later", new SyncCoroutine(later, null, 3).invoke(scope, null));
        // No interrupt is left pending once the call returns.
        assertFalse(Thread.interrupted());
        IllegalStateException failure = new IllegalStateException("body failed");
        // A failure in the body is rethrown as the same exception instance.
        assertSame(failure, assertThrows(IllegalStateException.class, () -> new SyncCoroutine((SuspendFunction2) (receiver, continuation) -> {
            throw failure;
        }, null, 3).invoke(scope, null)));
    }
}
