/*
 * Stand-in for Firebase Auth: the auth instance of one app and its signed-in user. There is
 * no auth service here; currentUser is whoever the caller signed in.
 */
package com.google.firebase.auth;

import unnamed.FirebaseAppRef;
import unnamed.FirebaseUser;

public final class FirebaseAuth {
    public final FirebaseAppRef app;
    public FirebaseUser currentUser;

    public FirebaseAuth(FirebaseAppRef app) {
        this.app = app;
    }

    /** The signed-in user, or null. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
