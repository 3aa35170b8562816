/*
 * Callback interface for writes with or without a reply callback, and for registering or updating
 * a handler per channel.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface EventListener {
    void onWrite(String tag, ByteBuffer data);

    void onWriteWithMetadata(String channel, ByteBuffer buffer, ReplyCallback reply);

    void onRegister(String channel, MessageHandler handler);

    void onUpdate(String channel, MessageHandler handler, MfaSession mfa);
}
