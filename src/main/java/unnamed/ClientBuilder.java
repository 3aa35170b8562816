package unnamed;

/**
 * Builds the clients of an API; kind names the API (5 the Google sign-in API).
 */
public final class ClientBuilder {
    public final int kind;

    public ClientBuilder(int kind) {
        this.kind = kind;
    }
}
