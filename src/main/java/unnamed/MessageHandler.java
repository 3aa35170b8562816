package unnamed;

import java.nio.ByteBuffer;

/**
 * Receives the raw messages of one channel; reply takes the answer, once.
 */
public interface MessageHandler {
    void onMessage(ByteBuffer message, ReplyCallback reply);
}
