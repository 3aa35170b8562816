package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

/**
 * Base of the hand-written suspend lambdas. invoke(receiver, completion) starts a copy made by
 * create; when invokeSuspend has suspended, resumeWith runs it again with the result and hands
 * its final value or failure to the completion.
 */
public abstract class SuspendLambdaBase implements Continuation<Object>, Function2<Object, Object, Object> {
    public final int arity;
    public final Continuation<Object> completion;

    public SuspendLambdaBase(int arity, Continuation completion) {
        this.arity = arity;
        this.completion = completion;
    }

    public Continuation<?> create(Object value, Continuation<?> completion) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    /** result is the unboxed Kotlin result: a value, or a failure that throwOnFailure rethrows. */
    public abstract Object invokeSuspend(Object result);

    @Override
    public CoroutineContext getContext() {
        return completion == null ? EmptyCoroutineContext.INSTANCE : completion.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        Object outcome;
        try {
            outcome = invokeSuspend(result);
            if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return;
        } catch (Throwable t) {
            outcome = ResultKt.createFailure(t);
        }
        completion.resumeWith(outcome);
    }
}
