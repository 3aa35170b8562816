/*
 * Posts local Android notifications that summarize alerts from the open workspace, one per alert
 * kind, and remembers which alert digests were already announced. The constructor binds a private
 * preferences file and the system notification manager. The opt-in flag, the visible scope and the
 * seen ledger all persist there through synchronous commits. postAlerts checks the opt-in flag,
 * notification permission and that the activity is resumed, then creates the channel. It filters
 * each kind's digests against the ledger and posts or cancels a notification per kind.
 * cancelAllAlerts uses the same tag scheme, so it addresses the same notifications.
 */
package unnamed;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.torsanor.torsanor.MainActivity;
import com.torsanor.torsanor.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LocalNotifier {
    public final MainActivity activity;
    public final SharedPreferences prefs;
    public final NotificationManager notificationManager;
    public ResultCallback listener;

    public LocalNotifier(MainActivity activity) {
        this.activity = activity;
        // Every flag, the scope and the seen ledger live in this one private file, so clearing it
        // resets opt-in and makes all current alerts fresh again.
        prefs = activity.getSharedPreferences("local_notifications_v1", Context.MODE_PRIVATE);
        notificationManager = activity.getSystemService(NotificationManager.class);
    }

    /**
     * Returns false at the first layer that blocks posting: the runtime permission on Android 13
     * and later, then the app-wide switch, then the alert channel's importance on Android 8 and
     * later. A channel that does not exist yet counts as allowed, because postAlerts creates it
     * before posting.
     */
    public final boolean canPostNotifications() {
        if (Build.VERSION.SDK_INT >= 33
                && activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (!notificationManager.areNotificationsEnabled()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            var channel = ChannelCompat.getAlertChannel(notificationManager);
            return channel == null
                    || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        return true;
    }

    public final void setOptedIn(boolean value) {
        // commit writes synchronously and reports whether it succeeded, so a failed write raises
        // through Errors.fail instead of passing unnoticed.
        if (prefs.edit().putBoolean("optedIn", value).commit()) return;
        Errors.fail("Preference write failed");
    }

    /**
     * Returns two entries for the caller: optedIn, which defaults to false, and allowed, which is
     * computed fresh on each call.
     */
    public final Map getStatus() {
        var status = new Pair[2];
        status[0] = new Pair("optedIn", prefs.getBoolean("optedIn", false));
        status[1] = new Pair("allowed", canPostNotifications());
        return MapFactory.mapOf(status);
    }

    /**
     * Returns disabled, blocked, posted or unchanged, and returns null after Errors.fail on a
     * failed check or write. The opt-in check comes first, so an opted-out user gets disabled even
     * when permission is also missing.
     */
    public final String postAlerts(AlertBatch batch) {
        if (!prefs.getBoolean("optedIn", false)) return "disabled";
        // Any lifecycle state before RESUMED, such as STARTED, yields blocked, so alerts are only
        // posted while the activity is in the foreground.
        if (!canPostNotifications()
                || activity.lifecycleRegistry.state.compareTo(LifecycleState.RESUMED) < 0) return "blocked";
        createAlertChannel();

        Set seen = SetUtils.toSet(prefs.getStringSet("seen", EmptySetHolder.INSTANCE));
        // Alerts of each kind that are not yet in the seen ledger.
        LinkedHashMap alertsByKind = batch.alertsByKind;
        var freshByKind = new LinkedHashMap<Object, Set>(MapUtils.capacityFor(alertsByKind.size()));
        for (Map.Entry entry : (Set<Map.Entry>) alertsByKind.entrySet()) {
            var current = (Set) entry.getValue();
            Set fresh;
            // With an empty ledger every digest is fresh, so the whole set is copied without a
            // lookup per element.
            if (seen.isEmpty()) {
                fresh = SetUtils.toSet(current);
            } else {
                fresh = new LinkedHashSet<>();
                for (var digest : current) if (!seen.contains(digest)) fresh.add(digest);
            }
            freshByKind.put(entry.getKey(), fresh);
        }
        var freshDigests = new ArrayList<>();
        for (var fresh : freshByKind.values()) CollectionUtils.addAllTo(fresh, freshDigests);
        // The distinct fresh digests across all kinds plus the ledger may not exceed 20000. For
        // example, 19990 seen plus 11 new gives 20001, which fails before anything is cancelled or
        // posted.
        if (SetUtils.toSet(freshDigests).size() + seen.size() > 20000) {
            Errors.fail("Deduplication ledger is full");
            return null;
        }

        if (!Preconditions.areEqual(prefs.getString("visibleScope", null), batch.scope)) {
            // The visible scope changed: drop every alert shown for the old one.
            cancelAllAlerts();
        }
        // The new scope is saved before posting so that the next batch compares against it; a
        // failed commit stops before any notification is posted.
        if (!prefs.edit()
                .putString("visibleScope", batch.scope)
                .commit()) {
            Errors.fail("Check failed.");
            return null;
        }

        var postedAny = false;
        // Kinds are walked in the fixed AlertKinds.ALL order rather than the batch's order, and
        // each kind is either cancelled, left as it is or posted.
        for (var kind : (List<String>) AlertKinds.ALL) {
            var current = (Set) MapUtils.getValue(alertsByKind, kind);
            // A kind with no current alerts has its notification removed, even when nothing else
            // in the batch changed.
            if (current.isEmpty()) {
                notificationManager.cancel("torsanor.local." + kind, 1);
                continue;
            }
            var fresh = (Set) MapUtils.getValue(freshByKind, kind);
            // When every current alert of this kind was announced before, the existing
            // notification stays in place.
            if (fresh.isEmpty()) continue;
            var nextSeen = new LinkedHashSet<String>(MapUtils.capacityFor(seen.size() + fresh.size()));
            nextSeen.addAll(seen);
            CollectionUtils.addAllTo(fresh, nextSeen);
            // The ledger is committed before notify, so a digest is marked seen before its
            // notification is posted. A failed commit aborts the remaining kinds, while kinds
            // already handled in this loop stay posted.
            if (!prefs.edit().putStringSet("seen", nextSeen).commit()) {
                Errors.fail("Check failed.");
                return null;
            }
            // Later kinds in this loop build on the updated ledger.
            seen = nextSeen;
            postedAny = true;

            String title = Preconditions.areEqual(kind, "expiry")
                    ? "Local expiry alerts"
                    : Preconditions.areEqual(kind, "stock")
                    ? "Local low-stock alerts"
                    : "Local customer follow-ups";
            // Counts only fresh digests, so 3 new alerts out of 10 current ones read "3 new local
            // alert(s)".
            String text = fresh.size() + " new local alert(s). Open Pillbox to review.";
            var openIntent = new Intent(activity, MainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Every kind uses request code 7204 and the same intent, so all these notifications
            // reopen the same MainActivity. CLEAR_TOP together with SINGLE_TOP reuses an instance
            // that is already on top.
            var pending = PendingIntent.getActivity(activity, 7204, openIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            // Android 8 and later need a channel, which ChannelCompat supplies; older versions use
            // the plain builder. setOnlyAlertOnce means updating a notification that is still
            // shown does not sound again.
            var notification = (Build.VERSION.SDK_INT >= 26
                    ? ChannelCompat.newAlertBuilder(activity)
                    : new Notification.Builder(activity))
                    .setSmallIcon(R.drawable.ic_local_notification)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(pending)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .setVisibility(Notification.VISIBILITY_PRIVATE)
                    .setCategory(Notification.CATEGORY_REMINDER)
                    .build();
            // The tag torsanor.local. plus the kind, with id 1, gives one notification per kind,
            // and a later post replaces it.
            notificationManager.notify(
                    "torsanor.local." + kind,
                    1,
                    notification);
        }
        return postedAny ? "posted" : "unchanged";
    }

    /**
     * Uses the same tag and id scheme as postAlerts, so it removes exactly the per-kind
     * notifications posted there.
     */
    public final void cancelAllAlerts() {
        for (var kind : (List<String>) AlertKinds.ALL) {
            notificationManager.cancel("torsanor.local." + kind, 1);
        }
    }

    /**
     * Channels do not exist below Android 8. Creating the channel with the same id on each post
     * keeps it present, and the platform keeps any importance the user has changed.
     */
    public final void createAlertChannel() {
        if (Build.VERSION.SDK_INT < 26) return;
        var channel = new NotificationChannel(
                "torsanor_local_alerts_v1",
                "Local inventory and follow-up alerts",
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("Alerts calculated from the open local Pillbox workspace");
        notificationManager.createNotificationChannel(channel);
    }
}
