package unnamed;

import com.google.android.gms.tasks.Task;

import com.google.firebase.auth.FirebaseAuth;

/**
 * How a pending sign-in finishes once its credential arrives: the task ends with a TaskOutcome.
 */
public interface SignInProvider {
    Task signIn(FirebaseAuth auth, AssertionCall credential);
}
