package unnamed;

public final class Tokens {
    /** The log tag of the network request constraint. */
    public static final String tag = "ConnectivityHandler";

    private Tokens() {
    }
}
