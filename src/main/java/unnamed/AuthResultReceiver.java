package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Receives the auth intent of one pending sign-in: the provider signs in with the intent's
 * assertion, and the source gets the outcome. Settling it unregisters this receiver.
 */
public final class AuthResultReceiver extends BroadcastReceiver {
    public final TaskCompletionSource source;
    public final FirebaseAuth auth;
    public final SignInProvider provider;

    /** The registrar and the activity are not kept: AppUtils.cleanUp finds the registrar. */
    public AuthResultReceiver(AuthIntentReceiver registrar, Activity activity, TaskCompletionSource source,
            FirebaseAuth auth, SignInProvider provider) {
        this.source = source;
        this.auth = auth;
        this.provider = provider;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TaskResultListener listener = new TaskResultListener(new AppUtils(), source, context, 0);
        provider.signIn(auth, AuthIntentReceiver.parseAssertionRequest(intent)).addOnSuccessListener(listener)
                .addOnFailureListener(listener);
    }
}
