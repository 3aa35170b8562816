/*
 * Stand-in for the Flutter engine's native bridge (FlutterJNI). There is no Dart VM here: a test or
 * a run stands in for Dart. It registers named entry points that runBundleAndSnapshotFromLibrary
 * runs, sends platform messages to the handlers the app registers, reads their replies, and
 * answers the messages the app sends to Dart.
 */
package io.flutter.embedding.engine;

import android.content.res.AssetManager;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.Consumer;

public class FlutterJNI {
    /** Receives what Dart sends: messages for the platform side and replies to its own messages. */
    public interface PlatformMessageHandler {
        void handleMessageFromDart(String channel, ByteBuffer message, int replyId);

        void handlePlatformMessageResponse(int replyId, ByteBuffer reply);
    }

    /** Dart entry points by name, as the stand-in for Dart registers them. */
    public static final Map<String, Consumer<FlutterJNI>> entrypoints = new ConcurrentHashMap<>();

    private final Map<Integer, Consumer<ByteBuffer>> dartReplies = new HashMap<>();
    private int nextReplyId = 1;
    private PlatformMessageHandler platformHandler;
    /** Answers platform-to-Dart messages; null means Dart has no handler and replies empty. */
    public BiFunction<String, ByteBuffer, ByteBuffer> dartHandler;
    public boolean softwareRendering;

    public void setPlatformMessageHandler(PlatformMessageHandler handler) {
        platformHandler = handler;
    }

    public boolean isAttached() {
        return platformHandler != null;
    }

    public boolean getIsSoftwareRenderingEnabled() {
        return softwareRendering;
    }

    /** Runs the entry point registered under the callback's name; an unknown name fails. */
    public void runBundleAndSnapshotFromLibrary(String bundlePath, String entrypoint, String libraryPath,
            AssetManager assets, List<String> args, long engineId) {
        Consumer<FlutterJNI> dart = entrypoints.get(entrypoint);
        if (dart == null) throw new IllegalStateException("No Dart entry point " + entrypoint + " in " + libraryPath);
        dart.accept(this);
    }

    /** Dart side: sends a message to the platform channel and takes the reply in onReply. */
    public void sendToPlatform(String channel, ByteBuffer message, Consumer<ByteBuffer> onReply) {
        int replyId;
        synchronized (dartReplies) {
            replyId = nextReplyId++;
            dartReplies.put(replyId, onReply);
        }
        platformHandler.handleMessageFromDart(channel, message, replyId);
    }

    public void invokePlatformMessageResponseCallback(int replyId, ByteBuffer reply, int position) {
        Consumer<ByteBuffer> onReply;
        synchronized (dartReplies) {
            onReply = dartReplies.remove(replyId);
        }
        if (onReply != null) onReply.accept(reply);
    }

    public void invokePlatformMessageEmptyResponseCallback(int replyId) {
        invokePlatformMessageResponseCallback(replyId, null, 0);
    }

    /** Platform side: a message for Dart; the reply comes back through the platform handler. */
    public void dispatchPlatformMessage(String channel, ByteBuffer message, int position, int replyId) {
        BiFunction<String, ByteBuffer, ByteBuffer> dart = dartHandler;
        ByteBuffer reply = dart == null ? null : dart.apply(channel, message);
        if (replyId != 0) platformHandler.handlePlatformMessageResponse(replyId, reply);
    }

    public void detachFromNativeAndReleaseResources() {
        platformHandler = null;
        dartHandler = null;
    }
}
