package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Three roles, chosen by the constructor: the process-wide local broadcast registry
 * (getInstance), the constraint trackers of the work engine (kind 2), and the handler that takes
 * a background sync's outcome from Dart and resumes the job waiting for it (kind 1).
 */
public final class ChannelResultHandler implements CallHandler {
    public static ChannelResultHandler instance;

    public final int kind;
    public final Object context;
    public final HashMap receivers = new HashMap();
    public final HashMap actions = new HashMap();
    public Object firstHandler;
    public Object handlerSource;
    public Object sharedHandler;
    public Object fourthHandler;
    public Object continuation;

    public ChannelResultHandler(Context context) {
        this.kind = 0;
        this.context = context;
    }

    public ChannelResultHandler(Context context, Object firstHandler, Object handlerSource, Object sharedHandler,
            Object fourthHandler) {
        this.kind = 2;
        this.context = context;
        this.firstHandler = firstHandler;
        this.handlerSource = handlerSource;
        this.sharedHandler = sharedHandler;
        this.fourthHandler = fourthHandler;
    }

    public ChannelResultHandler(Object slot, SyncConfigHolder syncConfig, String generation, CallChannel channel,
            Object continuation, int kind) {
        this.kind = kind;
        this.context = null;
        this.continuation = continuation;
    }

    public static synchronized ChannelResultHandler getInstance(Context context) {
        if (instance == null) instance = new ChannelResultHandler(context.getApplicationContext());
        return instance;
    }

    /**
     * Delivers the intent to every live receiver whose filter matches it, on the calling thread.
     * Returns false when none matched.
     */
    public boolean sendBroadcast(Intent intent) {
        ArrayList<ReceiverRecord> matched = new ArrayList<>();
        synchronized (receivers) {
            ArrayList records = (ArrayList) actions.get(intent.getAction());
            if (records == null) return false;
            for (Object item : records) {
                ReceiverRecord record = (ReceiverRecord) item;
                if (!record.dead && record.filter.match(intent.getAction(), intent.getType(), intent.getScheme(),
                        intent.getData(), intent.getCategories(), "ChannelResultHandler") >= 0) {
                    matched.add(record);
                }
            }
        }
        for (ReceiverRecord record : matched) {
            if (!record.dead) ((BroadcastReceiver) record.receiver).onReceive((Context) context, intent);
        }
        return !matched.isEmpty();
    }

    /**
     * Kind 1: the Dart callback reports its outcome as a {status, reason} map, which resumes the
     * waiting job before the reply; arguments that are not a map resume it with an empty one. The
     * job takes only the first one. The slot, sync config, generation and channel are not needed
     * for that.
     */
    @Override
    public void onMethodCall(MethodCallInfo call, ResultCallback result) {
        DartCallbackSyncJob.resumeIfActive((CancellableWait) continuation, call.arguments instanceof Map outcome ? outcome : Map.of());
        result.success(null);
    }
}
