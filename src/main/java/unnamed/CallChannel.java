package unnamed;

import android.util.Log;

import java.nio.ByteBuffer;

/**
 * A named method channel over a messenger. Incoming calls are decoded with the codec and handed
 * to the handler with a result that encodes its answer; cancel unregisters the handler.
 */
public final class CallChannel implements MessageHandler, UninitializedRef {
    public final Messenger messenger;
    public final String name;
    public final DefaultCodec codec;
    public final MfaSession taskQueue;
    public CallHandler handler;

    public CallChannel(Messenger messenger, String name, DefaultCodec codec, MfaSession taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.taskQueue = taskQueue;
    }

    public void setHandler(CallHandler handler) {
        this.handler = handler;
        MessageHandler messageHandler = handler == null ? null : this;
        if (taskQueue == null) {
            messenger.onRegister(name, messageHandler);
        } else {
            messenger.onRegisterQueued(name, messageHandler, taskQueue);
        }
    }

    @Override
    public void onMessage(ByteBuffer message, ReplyCallback reply) {
        ResultCallback result = new ResultCallback(codec, reply);
        try {
            handler.onMethodCall(codec.decodeMethodCall(message), result);
        } catch (RuntimeException e) {
            Log.e("MethodChannel#" + name, "Failed to handle method call", e);
            result.error("error", e.getMessage(), Log.getStackTraceString(e));
        }
    }

    @Override
    public void cancel(Object cause) {
        setHandler(null);
    }
}
