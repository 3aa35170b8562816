/*
 * Stand-in for Play services' sign-in hub activity: it keeps the result (J the code, K the data)
 * that it finishes with.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;

public class SignInHubActivity extends Activity {
    public int J;
    public Intent K;
}
