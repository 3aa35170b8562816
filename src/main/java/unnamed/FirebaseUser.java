package unnamed;

/**
 * A signed-in user and the profile it signed in with.
 */
public final class FirebaseUser {
    public final AuthUser profile;

    public FirebaseUser(AuthUser profile) {
        this.profile = profile;
    }
}
