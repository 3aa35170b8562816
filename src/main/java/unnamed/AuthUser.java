package unnamed;

/**
 * What the auth service knows of a user.
 */
public final class AuthUser {
    public final String email;

    public AuthUser(String email) {
        this.email = email;
    }
}
