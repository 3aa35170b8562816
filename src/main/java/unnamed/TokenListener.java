package unnamed;

/**
 * Hears a token that a token service sends.
 */
public interface TokenListener {
    void onTokenReceived(TokenData data);
}
