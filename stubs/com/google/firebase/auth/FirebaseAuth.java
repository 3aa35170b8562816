/*
 * Stand-in for Firebase Auth: the auth instance of one app (a) and its signed-in user. There is
 * no auth service here; currentUser is whoever the caller signed in.
 */
package com.google.firebase.auth;

import unnamed.FirebaseAppRef;
import unnamed.FirebaseUser;

public final class FirebaseAuth {
    public final FirebaseAppRef a;
    public FirebaseUser currentUser;

    public FirebaseAuth(FirebaseAppRef app) {
        this.a = app;
    }

    /** The signed-in user, or null. */
    public FirebaseUser a() {
        return currentUser;
    }
}
