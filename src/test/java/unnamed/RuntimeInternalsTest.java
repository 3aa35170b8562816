/*
 * Exercises several runtime helpers through their entry points. These are a coroutine lock that
 * hands ownership directly to queued waiters, a data store update guarded by that lock and an init
 * flag, fail-fast entry views of an array map, one-shot restoration of saved state, a background
 * task future, and the DispatchRunnable kinds selected by an integer. Coroutines are driven by
 * hand: Done is a minimal Continuation that records whatever it is resumed with, and a test
 * detects suspension by comparing a return value with the COROUTINE_SUSPENDED marker. The lock,
 * state holders and updater are instance fields, so each test gets fresh ones. The shared out list
 * collects side effects in call order for a single comparison at the end.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.os.Bundle;
import android.os.Process;
import android.os.StrictMode;
import android.print.*;

import java.io.IOException;
import java.util.*;
import java.util.concurrent.*;

import kotlin.Unit;
import kotlin.coroutines.*;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Lock hand-over, data store update, map views, saved state, task future, DispatchRunnable. */
@RunWith(RobolectricTestRunner.class)
public final class RuntimeInternalsTest {
    /**
     * Continuation that only stores the Result object passed to resumeWith, so a test can inspect
     * the outcome after the code under test resumes it.
     */
    static final class Done implements Continuation<Object> {
        final CoroutineContext context;
        Object result;

        Done(CoroutineContext c) { context = c; }

        public CoroutineContext getContext() { return context; }

        public void resumeWith(Object r) { result = r; }
    }

    /**
     * FREE is the owner value of an unlocked OwnedLock; SUSPENDED is what a suspending call
     * returns in place of a value.
     */
    static final Object FREE = UninitializedMarker.INSTANCE, SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();
    final OwnedLock lock = new OwnedLock();
    final MutableRef held = new MutableRef();
    final InitState init = new InitState();
    final List<Object> out = new ArrayList<>();
    /**
     * The write callback rejects null with IllegalArgumentException and otherwise records the
     * value, so out shows exactly which updates were persisted.
     */
    final DataStoreUpdater updater = new DataStoreUpdater(lock, init, held, (value, cache) -> {
        if (value == null) throw new IllegalArgumentException();
        out.add(value);
    });

    static Done done() {
        return new Done(EmptyCoroutineContext.INSTANCE);
    }

    @Test
    public void lockHandOverAndCancelledWaiter() {
        Done update = done(), third = done();
        held.value = "a";
        // The lock is free, so lock returns Unit at once instead of suspending, and the caller now
        // owns it.
        assertSame(Unit.INSTANCE, lock.lock(done()));
        // The update has to wait for the lock, so it suspends, and its transform has not run yet.
        assertSame(SUSPENDED, updater.updateData(v -> {
            out.add(lock.lock(third));
            return v + "b";
        }, update));
        assertTrue(out.isEmpty());
        // Releasing hands the lock to the queued update, which then runs its transform. Inside it,
        // locking for third suspends because update owns the lock, and then "ab" is written.
        lock.unlock(null);
        // Handed over: first holder -> update -> third.
        assertEquals(List.of(SUSPENDED, "ab"), out);
        assertEquals("ab", update.result);
        // When update finishes it passes the lock to third, resuming it with Unit.
        assertSame(Unit.INSTANCE, third.result);
        lock.unlock(null);
        assertSame(FREE, lock.owner);
        // A waiter cancelled in the queue passes it on.
        Job job = JobKt.Job(null);
        Done waiter = new Done(job);
        lock.lock(done());
        assertSame(SUSPENDED, updater.updateData(v -> "x", waiter));
        // Cancelling resumes the queued waiter with a CancellationException failure before its
        // transform ever runs.
        job.cancel(null);
        assertThrows(CancellationException.class, () -> kotlin.ResultKt.throwOnFailure(waiter.result));
        // The only queued waiter was cancelled, so release leaves the lock unowned, and out still
        // holds two entries because "x" was never written.
        lock.unlock(null);
        assertSame(FREE, lock.owner);
        assertEquals(2, out.size());
    }

    @Test
    public void dataStoreWritesChangesBeforeInit() {
        held.value = "a";
        // Returning the value already held writes nothing and returns that value.
        assertEquals("a", updater.updateData(v -> "a", done()));
        assertEquals("b", updater.updateData(v -> "b", done()));
        // The writer throws on null, the failure reaches the caller, and held stays "b".
        assertThrows(IllegalArgumentException.class, () -> updater.updateData(v -> null, done()));
        assertEquals("b", held.value);
        init.initialized = true;
        // Once initialization is marked done, updateData refuses with IllegalStateException
        // instead of writing.
        assertThrows(IllegalStateException.class, () -> updater.updateData(v -> "c", done()));
        assertEquals(List.of("b"), out);
        // Each failed update still released the lock.
        assertSame(FREE, lock.owner);
    }

    @Test
    public void arrayMapViewsFailFast() {
        ArrayMap map = new ArrayMap();
        for (int i = 0; i < 10; i++) map.put("k" + i, i);
        // remove returns the removed value, and the remaining keys stay reachable.
        assertEquals(5, map.remove("k5"));
        assertEquals(9, map.size());
        assertEquals(9, map.get("k9"));
        // containsKey(null) is false when no null key was stored.
        assertFalse(map.containsKey(null));
        Iterator<Map.Entry> it = map.entrySet().iterator();
        Map.Entry e = it.next();
        // Entries compare and hash like standard Map.Entry values.
        assertEquals(Map.entry("k0", 0), e);
        assertEquals(Map.entry("k0", 0).hashCode(), e.hashCode());
        // setValue returns the old value and writes through to the map.
        assertEquals(0, e.setValue(7));
        assertEquals(7, map.get("k0"));
        it.remove();
        // A second remove with no next call in between is an IllegalStateException.
        assertThrows(IllegalStateException.class, it::remove);
        // Replacing the value of an existing key is not a structural change, so the iterator stays
        // valid and sees 11.
        map.put("k1", 11);
        Map.Entry e1 = it.next();
        assertEquals(11, e1.getValue());
        // Adding a new key is a structural change: after it, the live entry and the iterator fail
        // fast on every access.
        map.put("new", 0);
        for (Runnable r : new Runnable[]{e1::getKey, () -> e1.setValue(1), it::next, it::remove}) {
            assertThrows(ConcurrentModificationException.class, r::run);
        }
        map.readOnly = true;
        // A read-only map also refuses writes made through its entries.
        assertThrows(UnsupportedOperationException.class, () -> ((Map.Entry) map.entrySet().iterator().next()).setValue(1));
    }

    @Test
    public void savedStateKeysOnceProvidersUnique() {
        SavedStateRestorer r = new SavedStateRestorer();
        // Consuming before restoration is allowed fails with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> r.consumeRestoredState("a"));
        Bundle state = new Bundle(), a = new Bundle();
        state.putBundle("a", a);
        state.putBundle("b", a);
        r.restoredState = state;
        r.restoreAllowed = true;
        // Each key is handed out once; a second request for the same key returns null.
        assertSame(a, r.consumeRestoredState("a"));
        assertNull(r.consumeRestoredState("a"));
        assertSame(a, r.consumeRestoredState("b"));
        // After the last key is consumed, the whole restored bundle is dropped.
        assertNull(r.restoredState);
        ProviderRegistry registry = new ProviderRegistry();
        r.providers = registry;
        ActivityResultTask first = new ActivityResultTask() {}, second = new ActivityResultTask() {};
        r.registerProvider("x", first);
        r.registerProvider("y", second);
        // A duplicate provider key is rejected, and the first registration stays in place.
        assertThrows(IllegalStateException.class, () -> r.registerProvider("x", second));
        assertSame(first, registry.find("x").value);
    }

    @Test
    public void taskFuturePostsUnlessCancelled() {
        BackgroundTask task = new BackgroundTask() {
            public void postResult(Object result) { out.add(result); }
        };
        // A normal run posts the callable's result.
        new TaskFuture(task, () -> "done").run();
        // Cancelling while the task's cancelled flag is still clear posts null.
        new TaskFuture(task, () -> "x").cancel(false);
        Exception boom = new Exception();
        // A checked exception from the callable is rethrown as a RuntimeException with the
        // original as its cause, and nothing is posted.
        assertSame(boom, assertThrows(RuntimeException.class, new TaskFuture(task, () -> { throw boom; })::run).getCause());
        // Once the task's cancelled flag is set, neither a finished run nor a cancel posts
        // anything.
        task.cancelled.set(true);
        new TaskFuture(task, () -> "late").run();
        new TaskFuture(task, () -> "y").cancel(false);
        assertEquals(Arrays.asList("done", null), out);
    }

    /**
     * Builds a real PrintJob in the given state through its hidden constructor, backed by a
     * PrintManager whose service is a proxy that answers every call with a default value.
     */
    static PrintJob job(int state) {
        PrintJobInfo info = new PrintJobInfo();
        info.setState(state);
        IPrintManager service = ReflectionHelpers.createNullProxy(IPrintManager.class);
        return ReflectionHelpers.callConstructor(PrintJob.class, from(PrintJobInfo.class, info),
                from(PrintManager.class, new PrintManager(RuntimeEnvironment.getApplication(), service, 0, 0)));
    }

    @Test
    public void dispatchRunnableKinds() throws Exception {
        // 14, 15: print job status.
        PrintTask print = new PrintTask(new DartCallbackBundle(new ResultCallback(DefaultCodec.INSTANCE, b -> {
            // The callback decodes each reply envelope and records it as "completed/error".
            Map m = (Map) DefaultCodec.INSTANCE.decodeEnvelope(b);
            out.add(m.get("completed") + "/" + m.get("error"));
        })));
        boolean[] active = {true};
        // A state of 0 stands for no print job at all.
        for (int state : new int[]{3, 5, 7, 6, 0}) {
            print.printJob = state == 0 ? null : job(state);
            // Kind 14 with the job in state 3 records nothing and leaves active set; any other
            // state, and a missing job, clears active and reports.
            new DispatchRunnable(14, print, active).run();
            assertEquals(state == 3, active[0]);
            active[0] = true;
            // Kind 15 always reports, giving the job's completed flag and the exception's message
            // as the error.
            new DispatchRunnable(15, print, new IOException("jam")).run();
        }
        // Per state, 3 contributes only kind 15's line, 5 reports completed, and 7, 6 and no job
        // report not completed; 6 and no job add an error text on kind 14.
        assertEquals(List.of("false/jam", "true/null", "true/jam", "false/null", "false/jam", "false/Unable to print", "false/jam",
                "false/Unable to print", "false/jam"), out);
        out.clear();
        // 4: lazy set.
        LazySet set = new LazySet();
        // Each run adds the provider's value to the lazily created set.
        new DispatchRunnable(4, set, (ValueProvider) () -> "a").run();
        assertEquals(Set.of("a"), set.get());
        new DispatchRunnable(4, set, (ValueProvider) () -> "b").run();
        assertEquals(Set.of("a", "b"), set.get());
        // 5: pending requests.
        RequestMatcher matcher = new RequestMatcher() {
            public boolean matches(Object event) { return event != null; }

            public Object value() { return 42; }
        };
        // The request's callback receives a PresentResult with the matcher's value when the event
        // matches, and EmptyResult otherwise.
        List<PendingRequest> requests = List.of(new PendingRequest(matcher, out::add));
        new DispatchRunnable(5, requests, new EventSource("go")).run();
        new DispatchRunnable(5, requests, new EventSource(null)).run();
        assertEquals(42, ((PresentResult) out.get(0)).value);
        assertSame(EmptyResult.INSTANCE, out.get(1));
        // 6: thread config.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().build();
        // Kind 6 applies the priority and StrictMode policy on the thread that runs it, before the
        // wrapped runnable reads them back.
        Thread thread = new Thread(new DispatchRunnable(6, new ThreadConfig(10, policy), (Runnable) () ->
                out.addAll(List.of(Process.getThreadPriority(Process.myTid()), StrictMode.getThreadPolicy().toString()))));
        thread.start();
        thread.join();
        // Entries 0 and 1 are the two request results recorded above.
        assertEquals(List.of(10, policy.toString()), out.subList(2, 4));
        // 7: callable future.
        CallableFuture ok = new CallableFuture(), failed = new CallableFuture();
        // Kind 7 completes the handler's future with the callable's result or, on failure, with
        // its exception.
        new DispatchRunnable(7, (Callable) () -> "v", new PlatformChannelHandler(ok)).run();
        new DispatchRunnable(7, (Callable) () -> { throw new IOException(); }, new PlatformChannelHandler(failed)).run();
        assertEquals("v", ok.get());
        assertTrue(assertThrows(ExecutionException.class, failed::get).getCause() instanceof IOException);
        // 12: resumes the waiting continuation.
        Done resumed = done();
        ResumableContinuation c = new ResumableContinuation(resumed, 1);
        // initCancellability and getResult leave the continuation waiting, so the kind 12 dispatch
        // has something to resume.
        c.initCancellability();
        c.getResult();
        out.clear();
        new DispatchRunnable(12, c, new CoroutineDispatcher(null)).run();
        assertSame(Unit.INSTANCE, resumed.result);
        // 16, 17: listener hubs.
        WorkProcessor processor = new WorkProcessor(null, null, null, null);
        // Records the work id, the flag, and whether the processor's lock is held during the
        // callback.
        ExecutionListener listener = (id, again) -> out.add(id + " " + again + " " + Thread.holdsLock(processor.lock));
        // The listener is registered twice, so one dispatch yields two identical lines.
        processor.listeners.addAll(List.of(listener, listener));
        new DispatchRunnable(16, processor, new WorkId("w", 1)).run();
        EventTarget target = new EventTarget() {};
        // The handler records the event only when it is called with this target.
        new DispatchRunnable(17, new HandlerHost((EventHandler) (t, event) -> out.add(t == target ? event : null)), target).run();
        // Default: release follows.
        assertThrows(IllegalStateException.class,
                () -> new DispatchRunnable(99, (Runnable) () -> Errors.fail("x"), (Releasable) () -> out.add("released")).run());
        // Two listener lines, then the handled event, then the release.
        assertEquals(List.of("w (generation 1) false true", "w (generation 1) false true", 3, "released"), out);
        // 2: cancel work by id.
        WorkManagerHost host = WorkManagerHost.of(RuntimeEnvironment.getApplication());
        WorkSpecRecord spec = new WorkSpecRecord("W", 900_000);
        host.database.workSpecs.put(spec);
        // Kind 2 cancels the stored work spec whose id matches the UUID.
        new DispatchRunnable(2, host, UUID.fromString(spec.id)).run();
        assertEquals(WorkState.CANCELLED, spec.state);
    }
}
