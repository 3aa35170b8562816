package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Writes whether an operation succeeded ("true" or "false") to its stream, then tells the
 * callback; a failed write reaches the callback as the error.
 */
public final class ResultWriter {
    public static final Charset charset = StandardCharsets.UTF_8;

    public final OutputStream out;

    public ResultWriter(OutputStream out) {
        this.out = out;
    }

    public void complete(ErrorCallback callback, boolean success) {
        try {
            out.write(Boolean.toString(success).getBytes(charset));
            out.flush();
        } catch (IOException e) {
            callback.onError(e);
            return;
        }
        callback.onSuccess(success);
    }
}
