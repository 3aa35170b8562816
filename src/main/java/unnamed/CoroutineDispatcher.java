/*
 * Forwards both the dispatch decision and the dispatching itself to the wrapped kotlinx
 * dispatcher, so blocks run where and when the target would run them.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * A dispatcher that hands each block to a kotlinx dispatcher.
 */
public class CoroutineDispatcher extends kotlinx.coroutines.CoroutineDispatcher {
    public final kotlinx.coroutines.CoroutineDispatcher target;

    public CoroutineDispatcher(kotlinx.coroutines.CoroutineDispatcher target) {
        this.target = target;
    }

    @Override
    public boolean isDispatchNeeded(CoroutineContext context) {
        // Asking the target keeps its own choice of running inline.
        return target.isDispatchNeeded(context);
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        target.dispatch(context, block);
    }
}
