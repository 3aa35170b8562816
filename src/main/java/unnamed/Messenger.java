package unnamed;

import java.nio.ByteBuffer;

/**
 * Sends raw messages to Dart and registers the handlers of named channels; a null handler
 * unregisters the channel.
 */
public interface Messenger {
    void onRegister(String channel, MessageHandler handler);

    void onRegisterQueued(String channel, MessageHandler handler, MfaSession taskQueue);

    void send(String channel, ByteBuffer message);

    void sendWithReply(String channel, ByteBuffer message, ReplyCallback callback);
}
