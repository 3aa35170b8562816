/*
 * Wraps an engine's FlutterJNI together with the messenger that carries its channel traffic, and
 * passes every Messenger call on unchanged to that messenger. Each executor takes a distinct id
 * from a process-wide counter when it is constructed.
 */
package unnamed;

import io.flutter.embedding.engine.FlutterJNI;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs Dart code in the engine and passes channel traffic on to the engine's messenger.
 */
public final class EngineExecutor implements Messenger {
    /**
     * The counter starts at 1, and getAndIncrement is atomic, so executors built on different
     * threads still get distinct ids: 1 for the first, then 2.
     */
    public static final AtomicLong nextEngineId = new AtomicLong(1);

    public final FlutterJNI flutterJni;
    public final Messenger messenger;
    public final long engineId = nextEngineId.getAndIncrement();
    public boolean isRunning;

    public EngineExecutor(FlutterJNI flutterJni, Messenger messenger) {
        this.flutterJni = flutterJni;
        this.messenger = messenger;
    }

    @Override
    public void onRegister(String channel, MessageHandler handler) {
        messenger.onRegister(channel, handler);
    }

    @Override
    public void onRegisterQueued(String channel, MessageHandler handler, MfaSession taskQueue) {
        messenger.onRegisterQueued(channel, handler, taskQueue);
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        messenger.send(channel, message);
    }

    @Override
    public void sendWithReply(String channel, ByteBuffer message, ReplyCallback callback) {
        messenger.sendWithReply(channel, message, callback);
    }
}
