package unnamed;

import java.nio.ByteBuffer;

/**
 * Takes the raw reply to one message; null means no reply.
 */
public interface ReplyCallback {
    void reply(ByteBuffer reply);
}
