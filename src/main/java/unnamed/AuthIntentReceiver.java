/*
 * One class serves three roles, chosen by constructor and recorded in variant: a key-event
 * callback (0), a sign-in success listener (1) and a registrar for the Firebase Auth intent
 * broadcast (2). In each role, handled records whether the role has already acted, and target
 * holds the role's object: the shared dispatch state, the holder of the sign-in activity, or the
 * registered BroadcastReceiver. The no-argument constructor stores itself in the static instance,
 * which unregisterReceiver reads, so that constructor must run before unregisterReceiver is
 * called. Registration and unregistration edit the same two ChannelResultHandler maps, receivers
 * keyed by receiver and actions keyed by action string, while holding the receivers map's lock.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.view.KeyEvent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.HashMap;

public final class AuthIntentReceiver implements SuccessListener {
    /**
     * Set by the no-argument constructor; unregisterReceiver works on this object rather than on a
     * receiver passed to it.
     */
    public static AuthIntentReceiver instance;
    // Role of this instance: 0 key event callback, 1 sign-in result listener, 2 auth intent registration.
    public final int variant;
    public Object target;
    public boolean handled;

    /**
     * Clears handled on instance so tryRegisterReceiver can register again, removes the stored
     * receiver from both maps, and finally nulls target. Each of the receiver's records, and each
     * per-action record pointing at that receiver, is marked dead as it leaves the maps.
     */
    public static void unregisterReceiver(Context context) {
        AuthIntentReceiver current = instance;
        current.handled = false;
        // With no receiver stored, only handled and target are reset.
        if ((BroadcastReceiver) current.target != null) {
            ChannelResultHandler manager = ChannelResultHandler.getInstance(context);
            BroadcastReceiver broadcastReceiver = (BroadcastReceiver) instance.target;
            synchronized ((HashMap) manager.receivers) {
                ArrayList records = (ArrayList) ((HashMap) manager.receivers).remove(broadcastReceiver);
                if (records != null) {
                    for (int index = records.size() - 1; index >= 0; index--) {
                        ReceiverRecord record = (ReceiverRecord) records.get(index);
                        record.dead = true;
                        for (int actionIndex = 0; actionIndex < record.filter.countActions(); actionIndex++) {
                            String action = record.filter.getAction(actionIndex);
                            ArrayList actionRecords = (ArrayList) ((HashMap) manager.actions).get(action);
                            if (actionRecords != null) {
                                // Walks backwards so remove(recordIndex) never shifts an entry not
                                // yet visited; removing index 2 of a four-entry list leaves
                                // indices 0 and 1 where they were.
                                for (int recordIndex = actionRecords.size() - 1; recordIndex >= 0; recordIndex--) {
                                    ReceiverRecord actionRecord = (ReceiverRecord) actionRecords.get(recordIndex);
                                    if (actionRecord.receiver == broadcastReceiver) {
                                        actionRecord.dead = true;
                                        actionRecords.remove(recordIndex);
                                    }
                                }
                                // Drops the action key once its last record is gone, so actions
                                // never keeps an empty list.
                                if (actionRecords.size() <= 0) {
                                    ((HashMap) manager.actions).remove(action);
                                }
                            }
                        }
                    }
                }
            }
        }
        instance.target = null;
    }

    /**
     * Reads the marshalled AssertionRequest from the VERIFY_ASSERTION_REQUEST byte-array extra,
     * unmarshals it with AssertionRequest.CREATOR, sets tokenRequested to true and wraps the
     * request in an AssertionCall.
     */
    public static final AssertionCall parseAssertionRequest(Intent intent) {
        Parcelable.Creator<AssertionRequest> creator = AssertionRequest.CREATOR;
        byte[] byteArrayExtra = intent.getByteArrayExtra("com.google.firebase.auth.internal.VERIFY_ASSERTION_REQUEST");
        AssertionRequest request = null;
        if (byteArrayExtra != null) {
            request = (AssertionRequest) Utils.unmarshal(byteArrayExtra, creator);
        }
        AssertionRequest assertionRequest = request;
        assertionRequest.tokenRequested = true;
        return AssertionCall.of(assertionRequest);
    }

    @Override
    public void onSuccess(Object result) {
        SyncConfigHolder holder = (SyncConfigHolder) this.target;
        Void unused = (Void) result;
        SignInHubActivity activity = (SignInHubActivity) holder.target;
        activity.setResult(activity.J, activity.K);
        activity.finish();
        this.handled = true;
    }

    /**
     * Variant 0 only: each callback object must answer exactly once, and a second call only
     * reports a diagnostic. The first call decrements the shared pendingCount and ORs its answer
     * into the shared handled flag. With three callbacks answering false, true, false, the count
     * goes 2, 1, 0, handled ends true, and the event is not redispatched.
     */
    public void onKeyEventHandled(boolean eventHandled) {
        if (!this.handled) {
            this.handled = true;
            KeyEventDispatchState state = (KeyEventDispatchState) this.target;
            int remaining = --state.pendingCount;
            boolean anyHandled = state.handled = eventHandled | state.handled;
            // Once every callback has answered and none handled the event, pass it on.
            if (remaining == 0 && !anyHandled) {
                ((KeyEventDispatcher) state.dispatcher).redispatch((KeyEvent) state.event);
            }
            return;
        }
        Diagnostics.report("The onKeyEventHandledCallback should be called exactly once.");
    }

    /**
     * Variant 2: registers a new AuthResultReceiver only while handled is false, which
     * unregisterReceiver restores on instance. Otherwise it returns false and leaves the existing
     * receiver in place.
     */
    public boolean tryRegisterReceiver(Activity activity, TaskCompletionSource taskCompletionSource, FirebaseAuth firebaseAuth, SignInProvider provider) {
        if (!this.handled) {
            // registerReceiver runs before handled is set, so if registration throws, handled
            // stays false and a later call can try again.
            registerReceiver(activity, new AuthResultReceiver(this, activity, taskCompletionSource, firebaseAuth, provider));
            this.handled = true;
            return true;
        }
        return false;
    }

    /**
     * Stores the receiver in target, then adds one ReceiverRecord for the auth-intent action
     * filter to the receiver's list and to the list for each action. Lists are created on first
     * use of a key. Registering the same receiver twice appends a second record to both lists
     * instead of replacing the first.
     */
    public void registerReceiver(Activity activity, BroadcastReceiver broadcastReceiver) {
        this.target = broadcastReceiver;
        ChannelResultHandler manager = ChannelResultHandler.getInstance(activity);
        IntentFilter intentFilter = new IntentFilter("com.google.firebase.auth.ACTION_RECEIVE_FIREBASE_AUTH_INTENT");
        synchronized ((HashMap) manager.receivers) {
            ReceiverRecord record = new ReceiverRecord(intentFilter, broadcastReceiver);
            ArrayList records = (ArrayList) ((HashMap) manager.receivers).get(broadcastReceiver);
            if (records == null) {
                records = new ArrayList(1);
                ((HashMap) manager.receivers).put(broadcastReceiver, records);
            }
            records.add(record);
            for (int i = 0; i < intentFilter.countActions(); i++) {
                String action = intentFilter.getAction(i);
                ArrayList actionRecords = (ArrayList) ((HashMap) manager.actions).get(action);
                if (actionRecords == null) {
                    actionRecords = new ArrayList(1);
                    ((HashMap) manager.actions).put(action, actionRecords);
                }
                actionRecords.add(record);
            }
        }
    }

    /**
     * Variant 2 constructor; each call replaces the static instance, so unregisterReceiver acts on
     * the newest such object.
     */
    public AuthIntentReceiver() {
        this.variant = 2;
        instance = this;
    }

    /**
     * Variant 1; source is not kept.
     */
    public AuthIntentReceiver(SignInSource source, SyncConfigHolder syncConfigHolder) {
        this.variant = 1;
        this.handled = false;
        this.target = syncConfigHolder;
    }

    /**
     * Variant 0; the dispatch state shared by all callbacks for one event becomes the target.
     */
    public AuthIntentReceiver(KeyEventDispatchState state) {
        this.variant = 0;
        this.target = state;
        this.handled = false;
    }

    @Override
    public String toString() {
        // Variant 1 prints as its SyncConfigHolder; the other variants use Object's default text.
        switch (this.variant) {
            case 1:
                return ((SyncConfigHolder) this.target).toString();
            default:
                return super.toString();
        }
    }
}
