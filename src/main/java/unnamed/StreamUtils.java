package unnamed;

import java.io.Closeable;

public final class StreamUtils {
    private StreamUtils() {
    }

    /** Closes the stream; a failure to close is added to cause when there is one. */
    public static void closeFinally(Closeable closeable, Throwable cause) throws java.io.IOException {
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }
}
