package unnamed;

import android.os.Parcel;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

/**
 * Shared static helpers: the safe-parcel block format (a header with the field id and the
 * block's size, patched in when the block is finished) and the coroutine context switches.
 */
public final class ContextSwitcher {
    /** The features of the sign-in service API that SignInClient offers. */
    public static final ApiFeature[] signInFeatures = {new ApiFeature("sign_in", 1)};

    private ContextSwitcher() {
    }

    /** Opens a block for id with a size to be patched in; returns where its content starts. */
    public static int beginHeader(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void finishHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /** A field header: the id in the low half and the size in the high half, or after it. */
    public static void writeFieldHeader(Parcel parcel, int id, int size) {
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | id);
        }
    }

    public static void writeList(Parcel parcel, int id, List list) {
        int start = beginHeader(parcel, id);
        parcel.writeList(list);
        finishHeader(parcel, start);
    }

    /**
     * Runs block in context as kotlinx withContext does, handing it the new coroutine's scope;
     * returns its result or the suspension marker.
     */
    public static Object withContext(CoroutineContext context, Function2 block, Continuation continuation) {
        return BuildersKt.withContext(context,
                (scope, completion) -> block.invoke(new CoroutineScope(new ExecutionContext(scope.getCoroutineContext())), completion),
                continuation);
    }

    /**
     * Runs block on the work engine's serial executor in a trace section named label (the tracer
     * only names who traces); the returned execution's operation.future gets its result.
     */
    public static NamedExecution launchTraced(MfaSession tracer, String label, SerialQueue executor, java.util.concurrent.Callable block) {
        NamedExecution execution = new NamedExecution(executor, label, block, 1);
        FutureAdapter.create(execution);
        return execution;
    }
}
