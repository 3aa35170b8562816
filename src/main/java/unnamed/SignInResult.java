package unnamed;

/**
 * A finished sign-in: the user, what else the sign-in told, and the session it ran in.
 */
public final class SignInResult implements TaskOutcome {
    public final AuthUser user;
    public final AdditionalInfo info;
    public final SessionData session;

    public SignInResult(AuthUser user, AdditionalInfo info, SessionData session) {
        this.user = user;
        this.info = info;
        this.session = session;
    }
}
