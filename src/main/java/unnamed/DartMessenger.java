/*
 * Keeps three tables: channel handlers with their optional serial queues, task queues keyed by
 * their handle, and callbacks waiting for replies from Dart under increasing ids. An outgoing
 * message gets a reply id only when a callback is given. An incoming message is answered through
 * the engine with the id Dart sent. Replies to outgoing messages are matched back by id and
 * removed.
 */
package unnamed;

import android.util.Log;

import io.flutter.embedding.engine.FlutterJNI;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;

/**
 * Routes platform messages between the engine and the registered channel handlers. A handler
 * registered with a task queue runs on that queue's serial executor, any other on the thread that
 * delivers the message. A message for a channel without a handler gets an empty reply.
 */
public final class DartMessenger implements FlutterJNI.PlatformMessageHandler {
    public final FlutterJNI jni;
    public final PlatformHandler executors = new PlatformHandler(Executors.newCachedThreadPool());
    /**
     * The map has weak keys, so an entry can go once its handle is held nowhere else; register
     * rejects any handle that is not in this map.
     */
    public final Map<MfaSession, SerialQueue> taskQueues = new WeakHashMap<>();
    public final Map<String, Pair> handlers = new HashMap<>();
    public final Map<Integer, ReplyCallback> pendingReplies = new HashMap<>();
    /**
     * Starts at 1, so no callback ever gets id 0, the id that send passes when no reply is
     * expected.
     */
    public int nextReplyId = 1;

    public DartMessenger(FlutterJNI jni) {
        this.jni = jni;
        // From construction on, the engine hands its incoming messages and its replies to this
        // object.
        jni.setPlatformMessageHandler(this);
    }

    public void register(String channel, MessageHandler handler, MfaSession taskQueue) {
        synchronized (handlers) {
            // A null handler unregisters the channel, and the queue argument is not checked in
            // that case.
            if (handler == null) {
                handlers.remove(channel);
                return;
            }
            SerialQueue queue = null;
            if (taskQueue != null) {
                queue = taskQueues.get(taskQueue);
                if (queue == null) throw new IllegalArgumentException("Unrecognized TaskQueue, use createTaskQueue to create it.");
            }
            // Replaces any earlier handler of the channel; second holds the queue, or null to run
            // on the delivering thread.
            handlers.put(channel, new Pair(handler, queue));
        }
    }

    public void send(String channel, ByteBuffer message, ReplyCallback callback) {
        int replyId = 0;
        if (callback != null) {
            synchronized (pendingReplies) {
                // The id is taken under the same lock as the insert, so two senders never share an
                // id.
                replyId = nextReplyId++;
                pendingReplies.put(replyId, callback);
            }
        }
        // The buffer's position is passed as the message length, so callers leave it positioned at
        // the end of the content; a null message sends length 0.
        jni.dispatchPlatformMessage(channel, message, message == null ? 0 : message.position(), replyId);
    }

    @Override
    public void handleMessageFromDart(String channel, ByteBuffer message, int replyId) {
        Pair entry;
        synchronized (handlers) {
            entry = handlers.get(channel);
        }
        if (entry == null) {
            // Dart still waits on replyId, so a channel with no handler must answer empty rather
            // than stay silent.
            jni.invokePlatformMessageEmptyResponseCallback(replyId);
            return;
        }
        Runnable delivery = () -> {
            try {
                ((MessageHandler) entry.first).onMessage(message, reply -> {
                    if (reply == null) {
                        jni.invokePlatformMessageEmptyResponseCallback(replyId);
                    } else {
                        // Sends reply.limit() bytes, so a handler's reply buffer must have its
                        // limit at the end of its content.
                        jni.invokePlatformMessageResponseCallback(replyId, reply, reply.limit());
                    }
                });
            } catch (Exception e) {
                Log.e("DartMessenger", "Uncaught exception in binary message listener", e);
                // Answers empty so that Dart's pending call is not left waiting when the handler
                // throws.
                jni.invokePlatformMessageEmptyResponseCallback(replyId);
            }
        };
        if (entry.second == null) {
            delivery.run();
        } else {
            ((SerialQueue) entry.second).execute(delivery);
        }
    }

    @Override
    public void handlePlatformMessageResponse(int replyId, ByteBuffer reply) {
        ReplyCallback callback;
        synchronized (pendingReplies) {
            // Removing the entry makes each callback fire at most once; a reply with an unknown id
            // is dropped.
            callback = pendingReplies.remove(replyId);
        }
        if (callback != null) callback.reply(reply);
    }
}
