package unnamed;

public final class ParseErrors {
    private ParseErrors() {
    }

    /** The failure to read json as the named response type, with its cause. */
    public static AuthParseException wrap(Exception cause, String type, String json) {
        return new AuthParseException("Failed to parse " + type + " from: " + json, cause);
    }
}
