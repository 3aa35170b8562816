package unnamed;

/**
 * A token as a token service sends it.
 */
public final class TokenHolder implements TokenData {
    public final String token;

    public TokenHolder(String token) {
        this.token = token;
    }
}
