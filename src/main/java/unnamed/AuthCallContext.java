package unnamed;

/**
 * A sign-in call in progress and the session it runs in, if any.
 */
public final class AuthCallContext {
    public final SessionData session;

    public AuthCallContext(SessionData session) {
        this.session = session;
    }
}
