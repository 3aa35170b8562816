package unnamed;

/**
 * A response of the auth service that could not be read.
 */
public final class AuthParseException extends Exception {
    public AuthParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
