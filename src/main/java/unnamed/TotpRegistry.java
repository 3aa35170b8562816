package unnamed;

import java.util.HashMap;

/**
 * The TOTP secrets generated for enrollment, by the id the Dart side knows them by.
 */
public final class TotpRegistry {
    public static final HashMap<String, TotpSecretData> secretsById = new HashMap<>();

    private TotpRegistry() {
    }
}
