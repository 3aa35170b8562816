package unnamed;

import com.google.firebase.auth.FirebaseAuth;

/**
 * A TOTP secret from an enrollment response, with the auth instance it was generated for.
 */
public final class TotpSecretData {
    public final String secret;
    public final String algorithm;
    public final int digits;
    public final FirebaseAuth auth;

    /**
     * The interval, deadline and session info are not kept: nothing here finishes the
     * enrollment.
     */
    public TotpSecretData(String secret, String algorithm, int digits, int intervalSeconds, long deadline,
            String sessionInfo, FirebaseAuth auth) {
        this.secret = secret;
        this.algorithm = algorithm;
        this.digits = digits;
        this.auth = auth;
    }
}
