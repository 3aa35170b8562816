/*
 * Routes one channel's method calls by kind to code for its target and answers each through its
 * ResultCallback with success, error or notImplemented. Kind 13 sets the cursor synchronously,
 * kind 20 turns the alerts calls into LocalNotifier calls, and kind 21 hands the call and its
 * result to a coroutine; every other kind only logs.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * Channel handler chosen by kind, over target: 11 platform views and 14 scribe (a SyncConfigHolder
 * that no handler is attached to, so calls get no answer), 13 the mouse cursor (the
 * SyncConfigHolder that sets it), 20 local alerts (the LocalNotifier), 21 the background sync
 * scheduler (the application context; each call runs as its own coroutine).
 */
public final class ChannelHandlerAdapter implements CallHandler {
    public final Object target;
    public final int kind;

    public ChannelHandlerAdapter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(MethodCallInfo call, ResultCallback result) {
        switch (kind) {
            case 13:
                if (!call.method.equals("activateSystemCursor")) {
                    result.notImplemented();
                    return;
                }
                // The cast of the kind argument is inside the try, so a non-string argument or any
                // exception from setCursor is answered as an error rather than thrown; success is
                // sent only after setCursor returns.
                try {
                    ((SyncConfigHolder) target).setCursor((String) call.argument("kind"));
                } catch (Exception e) {
                    result.error("error", "Error when setting cursors: " + e.getMessage(), null);
                    return;
                }
                result.success(true);
                return;
            case 20:
                onAlertsCall((LocalNotifier) target, call, result);
                return;
            case 21:
                // On the unconfined dispatcher the lambda starts on the calling thread and runs
                // there until its first suspension; this method returns without answering and
                // leaves the result to the lambda.
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getUnconfined(), CoroutineStart.DEFAULT,
                        new WorkerSuspendLambda((Context) target, call, result, null, 0));
                return;
            default:
                Log.v("ChannelHandlerAdapter", "No handler attached; " + call.method + " not handled.");
        }
    }

    /**
     * requestPermission asks for POST_NOTIFICATIONS (7203) from API 33 on and is answered in
     * MainActivity.onRequestPermissionsResult; below 33 it opts in at once. A failed preference
     * write or a full ledger answers NOTIFICATIONS_FAILED.
     */
    private static void onAlertsCall(LocalNotifier notifier, MethodCallInfo call, ResultCallback result) {
        try {
            switch (call.method) {
                case "getStatus":
                    result.success(notifier.getStatus());
                    return;
                case "requestPermission":
                    if (Build.VERSION.SDK_INT >= 33) {
                        // The result is kept on the notifier and is not answered here, so the
                        // permission callback can answer it later.
                        notifier.listener = result;
                        notifier.activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 7203);
                        return;
                    }
                    notifier.setOptedIn(true);
                    result.success(notifier.getStatus());
                    return;
                case "setOptedIn":
                    notifier.setOptedIn((Boolean) call.argument("optedIn"));
                    result.success(null);
                    return;
                case "postAlerts": {
                    // Every kind in AlertKinds.ALL gets a set, in that order, which is empty when
                    // the alerts map or its entry is missing; kinds outside ALL are dropped and
                    // duplicate digests collapse, so {stock: [a, a, b]} gives expiry [], stock [a,
                    // b], followup [].
                    Map digests = (Map) call.argument("alerts");
                    LinkedHashMap alertsByKind = new LinkedHashMap();
                    for (String kind : (List<String>) AlertKinds.ALL) {
                        Object list = digests == null ? null : digests.get(kind);
                        alertsByKind.put(kind, new LinkedHashSet(list == null ? new ArrayList() : (List) list));
                    }
                    result.success(notifier.postAlerts(new AlertBatch((String) call.argument("scope"), alertsByKind)));
                    return;
                }
                case "cancelAllAlerts":
                    notifier.cancelAllAlerts();
                    result.success(null);
                    return;
                default:
                    result.notImplemented();
            }
        } catch (IllegalStateException e) {
            result.error("NOTIFICATIONS_FAILED", e.getMessage(), null);
        }
    }
}
