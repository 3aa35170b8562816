package unnamed;

/**
 * A failed sign-in; the session it ran in is attached afterwards.
 */
public final class AuthException extends Exception {
    public SessionData session;

    public AuthException(String message) {
        super(message);
    }
}
