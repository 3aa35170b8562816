package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Suspend lambdas over a Deferred, chosen by kind: 6 runs block with the receiver and completes
 * the deferred with its outcome, a failure included; 4 waits for the deferred's value.
 */
public class CoroutineBody extends SuspendLambdaBase implements SuspendFunction2 {
    public final Deferred deferred;
    public final SuspendFunction2 block;
    public final int kind;
    public Object receiver;
    public int label;

    public CoroutineBody(Deferred deferred, SuspendFunction2 block, Continuation continuation, int kind) {
        super(2, continuation);
        this.deferred = deferred;
        this.block = block;
        this.kind = kind;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        CoroutineBody body = new CoroutineBody(deferred, block, completion, kind);
        body.receiver = value;
        return body;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((CoroutineBody) create(receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        try {
            ResultKt.throwOnFailure(result);
            if (label == 0) {
                // Set before the call, so that a resume returns the value it brings.
                label = 1;
                result = kind == 4 ? deferred.value.await(this) : block.invoke(receiver, this);
                if (result == suspended) return suspended;
            }
        } catch (Throwable t) {
            if (kind == 4) throw t;
            deferred.value.completeExceptionally(t);
            return Unit.INSTANCE;
        }
        if (kind == 6) deferred.value.complete(result);
        return result;
    }
}
