package com.torsanor.torsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.FlutterCallbackInformation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import kotlinx.coroutines.AbstractTimeSource;
import kotlinx.coroutines.AbstractTimeSourceKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

import unnamed.DartSide;
import unnamed.WorkManagerHost;
import unnamed.WorkProcessor;

/** Schedule background sync on torsanor/android_sync, and run it in the work engine. */
@RunWith(RobolectricTestRunner.class)
public final class SyncTest {
    private static final String SYNC = "torsanor/android_sync";
    /** What the Dart callback answers, one per run: a map is sent, an exception thrown, none hangs. */
    private final Queue<Object> answers = new ConcurrentLinkedQueue<>();
    private final AtomicInteger runs = new AtomicInteger();
    private final AtomicReference<FlutterJNI> dart = new AtomicReference<>();
    private volatile long skew;
    private MainActivity activity;
    private ShadowConnectivityManager network;
    private NetworkInfo online;

    @Before
    public void start() throws Exception {
        // The work engine is one per process; each test's application gets a fresh one.
        Field host = WorkManagerHost.class.getDeclaredField("instance");
        host.setAccessible(true);
        host.set(null, null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        online = manager.getActiveNetworkInfo();
        network = shadowOf(manager);
        FlutterCallbackInformation.register(7, "syncMain", "package:torsanor/sync.dart");
        FlutterJNI.entrypoints.put("syncMain", jni -> {
            dart.set(jni);
            runs.incrementAndGet();
            Object answer = answers.poll();
            if (answer instanceof RuntimeException e) throw e;
            if (answer != null) DartSide.send(jni, SYNC, "report", answer);
        });
    }

    @After
    public void end() {
        call("cancel", null); // no run of this test's work starts in a later test
        AbstractTimeSourceKt.mockTimeSource(null);
    }

    private Object call(String method, Object arguments) {
        return DartSide.call(activity.engine.jni, SYNC, method, arguments);
    }

    private static Map<String, Object> schedule(Object dispatcher, Object factory, Object minutes) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("dispatcher", dispatcher);
        arguments.put("factory", factory);
        arguments.put("intervalMinutes", minutes);
        return arguments;
    }

    private Map<String, Object> status() {
        Map<String, Object> status = new HashMap<>((Map<String, Object>) call("status", null));
        status.remove("updatedAtMs");
        return status;
    }

    /** The status reply without updatedAtMs; work holds each work item's state and run attempt count. */
    private static Map<String, Object> shows(boolean enabled, String status, String reason, int attempt, Object... work) {
        List<Object> states = new ArrayList<>();
        for (int i = 0; i < work.length; i += 2) states.add(Map.of("state", work[i], "runAttemptCount", work[i + 1]));
        return Map.of("enabled", enabled, "status", status, "reason", reason, "attempt", attempt, "workStates", states);
    }

    private static void await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /** Lets kotlinx's clock run 10 s ahead while the engine runs no work, so a period or backoff passes. */
    private boolean idleEngine() {
        WorkProcessor processor = WorkManagerHost.of(activity).processor;
        synchronized (processor.lock) {
            if (!processor.futures.isEmpty()) return false;
            skew += 10_000_000_000L;
            return true;
        }
    }

    /** Waits until status shows expected and the engine has finished the run. */
    private void settle(Map<String, Object> expected) {
        Object[] last = {null};
        try {
            await(() -> expected.equals(last[0] = status()) & idleEngine());
        } catch (AssertionError e) {
            assertEquals(expected, last[0]);
            throw e;
        }
    }

    private static String errorOf(Runnable call) {
        return assertThrows(IllegalStateException.class, call::run).getMessage();
    }

    @Test
    public void registersReportsAndCancelsTheSchedule() {
        network.setActiveNetworkInfo(null);
        for (Map<String, Object> bad : List.of(schedule(7, 2, 14), schedule(7, 2, 525_601), schedule(-1, 2, 15), schedule(7, null, 15))) {
            assertEquals("INVALID_SCHEDULE", errorOf(() -> call("register", bad)));
        }
        assertEquals(shows(false, "disabled", "never_registered", 0), status());
        // Calls run one at a time: a status sent right behind a register sees its work.
        AtomicReference<Object> registered = DartSide.send(activity.engine.jni, SYNC, "register", schedule(7, 2, 525_600));
        assertEquals(shows(true, "registered", "awaiting_constraints", 0, "ENQUEUED", 0), status());
        assertNull(DartSide.await(registered));
        // A handle that is not a number fails after the checks; the registration is rolled back.
        assertEquals("SCHEDULER_UNAVAILABLE", errorOf(() -> call("register", schedule("7", 2, 15))));
        assertEquals(shows(false, "disabled", "registration_disabled", 0, "ENQUEUED", 0), status());
        assertNull(call("cancel", null));
        assertEquals(shows(false, "disabled", "registration_disabled", 0, "CANCELLED", 0), status());
        assertSame(DartSide.NOT_IMPLEMENTED, call("pause", null));
    }

    @Test
    public void runsTheDartCallbackOnceTheNetworkIsUp() {
        network.setActiveNetworkInfo(null);
        answers.add(Map.of("status", "completed", "reason", "cycle_completed"));
        assertNull(call("register", schedule(7, 2, 15)));
        connect(online);
        settle(shows(true, "completed", "cycle_completed", 0, "ENQUEUED", 0));
        assertEquals(1, runs.get());
        assertFalse(dart.get().isAttached());
    }

    private void connect(NetworkInfo info) {
        network.setActiveNetworkInfo(info);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void aNetworkDropStopsTheRunUntilTheNetworkIsBack() {
        skewClock();
        network.setActiveNetworkInfo(null);
        assertNull(call("register", schedule(7, 2, 15)));
        connect(online);
        // The Dart callback does not answer; the network drops during the run.
        await(() -> runs.get() == 1);
        FlutterJNI stopped = dart.get();
        connect(null);
        settle(shows(true, "interrupted", "os_cancelled", 0, "ENQUEUED", 1));
        await(() -> !stopped.isAttached());
        answers.add(Map.of("status", "completed", "reason", "cycle_completed"));
        connect(online);
        settle(shows(true, "completed", "cycle_completed", 1, "ENQUEUED", 0));
        assertEquals(2, runs.get());
    }

    /** kotlinx's clock runs skew ahead, so a test can let periods, backoffs and time limits pass. */
    private void skewClock() {
        AbstractTimeSourceKt.mockTimeSource(new AbstractTimeSource() {
            public long currentTimeMillis() {
                return System.currentTimeMillis();
            }

            public long nanoTime() {
                return System.nanoTime() + skew;
            }

            public Runnable wrapTask(Runnable task) {
                return task;
            }

            public void trackTask() {
            }

            public void unTrackTask() {
            }

            public void registerTimeLoopThread() {
            }

            public void unregisterTimeLoopThread() {
            }

            public void parkNanos(Object blocker, long nanos) {
                LockSupport.parkNanos(blocker, Math.min(nanos, 10_000_000L));
            }

            public void unpark(Thread thread) {
                LockSupport.unpark(thread);
            }
        });
    }

    @Test
    public void recordsEachOutcomeRetriesAndCleansUp() {
        skewClock();
        answers.add(Map.of("status", "retry", "reason", "lease_busy"));
        answers.add(new IllegalStateException("Dart failed"));
        answers.add(Map.of("status", "retry", "reason", "not_a_reason"));
        answers.add("ok");
        assertNull(call("register", schedule(7, 2, 15)));
        settle(shows(true, "retry", "lease_busy", 0, "ENQUEUED", 1));
        // Each retry runs again after the backoff, a finished run after its period.
        settle(shows(true, "retry", "engine_error", 1, "ENQUEUED", 2));
        settle(shows(true, "blocked", "invalid_response", 2, "ENQUEUED", 0));
        // A report that is not a map ends the run at once as an invalid response.
        settle(shows(true, "blocked", "invalid_response", 0, "ENQUEUED", 0));
        // The Dart callback never answers: the run times out and the engine is released.
        await(() -> {
            idleEngine();
            return runs.get() == 5;
        });
        skew += 121_000_000_000L;
        settle(shows(true, "retry", "timeout", 0, "ENQUEUED", 1));
        assertFalse(dart.get().isAttached());
        // A run for a generation that is no longer registered ends before Dart and records nothing.
        SharedPreferences preferences = activity.getSharedPreferences("android_sync_work", 0);
        String generation = preferences.getString("generation", null);
        preferences.edit().putString("generation", "replaced").commit();
        settle(shows(true, "retry", "timeout", 0, "ENQUEUED", 0));
        assertEquals(5, runs.get());
        // Cancelling stops a waiting run; cleanup still releases its engine.
        preferences.edit().putString("generation", generation).commit();
        await(() -> {
            idleEngine();
            return runs.get() == 6;
        });
        FlutterJNI waiting = dart.get();
        assertNull(call("cancel", null));
        await(() -> !waiting.isAttached());
        settle(shows(false, "disabled", "registration_disabled", 0, "CANCELLED", 1));
        // A dispatcher handle with no Dart callback blocks the run; the new registration replaces the old work.
        assertNull(call("register", schedule(99, 2, 15)));
        settle(shows(true, "blocked", "callback_unavailable", 0, "ENQUEUED", 0));
        assertEquals(6, runs.get());
    }
}
