/*
 * Creates, once at class load, the static DartCallbackBundle for the sign-in API from a
 * ClientBuilder and an MfaSession.
 */
package unnamed;

public abstract class GoogleAuth {
    public static final DartCallbackBundle signInApi;

    static {
        MfaSession mfa = new MfaSession(7);
        ClientBuilder clientBuilder = new ClientBuilder(5);
        signInApi = new DartCallbackBundle("Auth.GOOGLE_SIGN_IN_API", clientBuilder, mfa);
    }
}
