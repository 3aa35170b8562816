/*
 * Drives the torsanor/notifications channel of a Robolectric-built MainActivity through the
 * Dart-side helper and checks what the shadow notification manager shows. Each test gets a fresh
 * activity from start. call returns an immediate answer. optIn leaves a permission request pending
 * and then answers it through onRequestPermissionsResult. Posting answers a status word (posted,
 * unchanged, disabled or blocked) or fails with an error code.
 */
package com.torsanor.torsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import unnamed.DartSide;

/** Local alerts on torsanor/notifications. */
@RunWith(RobolectricTestRunner.class)
public final class AlertsTest {
    /**
     * The permission granted or denied here; optIn passes it both to the shadow application and to
     * the result callback.
     */
    private static final String[] PERMISSION = {Manifest.permission.POST_NOTIFICATIONS};
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ShadowNotificationManager notifications;

    @Before
    public void start() {
        // setup runs create, start and resume, so the channel is registered before any test calls
        // it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        notifications = shadowOf(activity.getSystemService(NotificationManager.class));
    }

    private Object call(String method, Object arguments) {
        return DartSide.call(activity.engine.jni, "torsanor/notifications", method, arguments);
    }

    /**
     * The request is sent first, so it is pending when the result arrives. The grant is applied
     * before the callback, so the status read there sees it. 7203 is the request code the activity
     * asks with, as the last test checks.
     */
    private AtomicReference<Object> optIn(boolean granted) {
        AtomicReference<Object> reply = DartSide.send(activity.engine.jni, "torsanor/notifications", "requestPermission", null);
        if (granted) shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
        activity.onRequestPermissionsResult(7203, PERMISSION,
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        return reply;
    }

    /**
     * Builds {scope, alerts: {kind: digests}}; a caller may put more kinds into the same alerts
     * map, as the first test does for stock.
     */
    private static Map<String, Object> batch(String scope, String kind, String... digests) {
        Map<String, Object> alerts = new HashMap<>();
        alerts.put(kind, List.of(digests));
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("scope", scope);
        arguments.put("alerts", alerts);
        return arguments;
    }

    /**
     * Matches by title substring, so the followup kind is found by "follow-ups" in its title;
     * answers the first match's text, or null when none matches.
     */
    private String text(String kind) {
        for (Notification n : notifications.getAllNotifications()) {
            if (n.extras.getString(Notification.EXTRA_TITLE).contains(kind)) return n.extras.getString(Notification.EXTRA_TEXT);
        }
        return null;
    }

    @Test
    public void optsInPostsEachKindOnceAndCancels() {
        assertEquals(Map.of("optedIn", true, "allowed", true), DartSide.await(optIn(true)));
        assertEquals(Map.of("optedIn", true, "allowed", true), call("getStatus", null));
        Map<String, Object> first = batch("shop-1", "expiry", "a", "b");
        ((Map<String, Object>) first.get("alerts")).put("stock", List.of("c"));
        // Digests a and b under expiry and c under stock give one notification per kind, two in
        // all.
        assertEquals("posted", call("postAlerts", first));
        assertEquals(2, notifications.size());
        assertEquals("2 new local alert(s). Open Pillbox to review.", text("expiry"));
        // The ledger keeps a digest from being announced twice.
        assertEquals("unchanged", call("postAlerts", first));
        // Of a, b and d only d is new, so the text counts 1; the count dropping to one shows the
        // stock notification from the first batch is no longer shown.
        assertEquals("posted", call("postAlerts", batch("shop-1", "expiry", "a", "b", "d")));
        assertEquals("1 new local alert(s). Open Pillbox to review.", text("expiry"));
        assertEquals(1, notifications.size());
        // A new scope clears the notifications of the old one.
        assertEquals("posted", call("postAlerts", batch("shop-2", "followup", "e")));
        // After the scope change only the follow-up notification remains.
        assertEquals(1, notifications.size());
        assertTrue(text("follow-ups").startsWith("1 new"));
        // cancelAllAlerts answers null and removes every posted notification.
        assertEquals(null, call("cancelAllAlerts", null));
        assertEquals(0, notifications.size());
    }

    @Test
    public void disabledBlockedAndFullLedger() {
        // Before any opt-in, posting answers disabled.
        assertEquals("disabled", call("postAlerts", batch("s", "expiry", "a")));
        // A denied request leaves both optedIn and allowed false.
        assertEquals(Map.of("optedIn", false, "allowed", false), DartSide.await(optIn(false)));
        call("setOptedIn", Map.of("optedIn", true));
        // Opted in but without the permission, posting answers blocked.
        assertEquals("blocked", call("postAlerts", batch("s", "expiry", "a")));
        shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
        // The permission is granted before pausing, yet posting still answers blocked while
        // paused; only after resume does a batch post.
        controller.pause();
        assertEquals("blocked", call("postAlerts", batch("s", "expiry", "a")));
        controller.resume();
        List<String> many = new ArrayList<>();
        // 19,990 distinct digests for scope s are posted in a single batch.
        for (int i = 0; i < 19_990; i++) many.add("d" + i);
        assertEquals("posted", call("postAlerts", batch("s", "stock", many.toArray(new String[0]))));
        String[] eleven = new String[11];
        for (int i = 0; i < 11; i++) eleven[i] = "n" + i;
        // With 19,990 digests recorded, eleven new ones are refused as NOTIFICATIONS_FAILED while
        // two new ones afterwards post, so the refusal depends on how many new digests a batch
        // adds.
        assertEquals("NOTIFICATIONS_FAILED",
                assertThrows(IllegalStateException.class, () -> call("postAlerts", batch("s", "expiry", eleven))).getMessage());
        assertEquals("posted", call("postAlerts", batch("s", "expiry", "n0", "n1")));
    }

    @Test
    public void closingTheActivityAnswersAPendingRequest() {
        // The request is left unanswered until the destroyed activity answers it with the CLOSED
        // error.
        AtomicReference<Object> reply = DartSide.send(activity.engine.jni, "torsanor/notifications", "requestPermission", null);
        assertEquals(7203, shadowOf(activity).getLastRequestedPermission().requestCode);
        controller.pause().stop().destroy();
        assertEquals("CLOSED", assertThrows(IllegalStateException.class, () -> DartSide.await(reply)).getMessage());
    }
}
