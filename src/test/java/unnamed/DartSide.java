package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.embedding.engine.FlutterJNI;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The Dart side of a test: sends method calls through the engine stand-in and waits for the
 * reply, running the main looper meanwhile. An error reply throws IllegalStateException whose
 * message is the error code; no reply within the time limit throws AssertionError.
 */
public final class DartSide {
    public static final Object NOT_IMPLEMENTED = new Object();

    private DartSide() {
    }

    public static Object call(FlutterJNI jni, String channel, String method, Object arguments) {
        return call(jni, channel, DefaultCodec.INSTANCE, method, arguments);
    }

    public static Object call(FlutterJNI jni, String channel, DefaultCodec codec, String method, Object arguments) {
        return await(send(jni, channel, codec, method, arguments), codec);
    }

    /** Sends the call; the raw reply lands in the returned reference. */
    public static AtomicReference<Object> send(FlutterJNI jni, String channel, DefaultCodec codec, String method, Object arguments) {
        AtomicReference<Object> reply = new AtomicReference<>();
        jni.sendToPlatform(channel, codec.encodeMethodCall(new MethodCallInfo(method, arguments)),
                buffer -> reply.set(buffer == null ? NOT_IMPLEMENTED : buffer));
        return reply;
    }

    public static AtomicReference<Object> send(FlutterJNI jni, String channel, String method, Object arguments) {
        return send(jni, channel, DefaultCodec.INSTANCE, method, arguments);
    }

    public static Object await(AtomicReference<Object> reply) {
        return await(reply, DefaultCodec.INSTANCE);
    }

    public static Object await(AtomicReference<Object> reply, DefaultCodec codec) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (reply.get() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > deadline) throw new AssertionError("no reply");
            Thread.yield();
        }
        Object value = reply.get();
        return value == NOT_IMPLEMENTED ? value : codec.decodeEnvelope((ByteBuffer) value);
    }
}
