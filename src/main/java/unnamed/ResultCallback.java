package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;

import kotlin.ResultKt;

/**
 * The answer to one method call, by kind: 0 encodes it with the channel's codec and hands it to
 * the engine's reply; 1 forwards it to delegate on the main thread; 21 and 22 turn a Kotlin
 * result into a reply list for the DartCallbackBundle in delegate (21 for calls without a value).
 */
public final class ResultCallback {
    public final int kind;
    public final Object delegate;
    public final DefaultCodec codec;

    public ResultCallback(DefaultCodec codec, ReplyCallback reply) {
        this.kind = 0;
        this.codec = codec;
        this.delegate = reply;
    }

    public ResultCallback(ResultCallback delegate) {
        this.kind = 1;
        this.codec = null;
        this.delegate = delegate;
    }

    public ResultCallback(DartCallbackBundle reply, int kind) {
        this.kind = kind;
        this.codec = null;
        this.delegate = reply;
    }

    public void success(Object result) {
        if (kind == 1) {
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable(11, this, result));
        } else {
            ((ReplyCallback) delegate).reply(codec.encodeSuccessEnvelope(result));
        }
    }

    public void error(String code, String message, Object details) {
        if (kind == 1) {
            new Handler(Looper.getMainLooper()).post(() -> ((ResultCallback) delegate).error(code, message, details));
        } else {
            ((ReplyCallback) delegate).reply(codec.encodeErrorEnvelope(code, message, details));
        }
    }

    public void notImplemented() {
        if (kind == 1) {
            new Handler(Looper.getMainLooper()).post(((ResultCallback) delegate)::notImplemented);
        } else {
            ((ReplyCallback) delegate).reply(null);
        }
    }

    /** result is a Kotlin Result as it is passed unboxed: the value itself, or a failure. */
    public void invoke(Object result) {
        DartCallbackBundle reply = (DartCallbackBundle) delegate;
        try {
            ResultKt.throwOnFailure(result);
        } catch (Throwable failure) {
            reply.reply(Arrays.asList(failure.getClass().getSimpleName(), failure.toString(),
                    "Cause: " + failure.getCause() + ", Stacktrace: " + Log.getStackTraceString(failure)));
            return;
        }
        reply.reply(Collections.singletonList(kind == 21 ? null : result));
    }
}
