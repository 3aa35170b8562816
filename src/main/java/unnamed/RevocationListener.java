package unnamed;

/**
 * Hears that a token service could not give a token: code says why.
 */
public interface RevocationListener {
    void onTokenRevoked(String code);
}
