package unnamed;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

/**
 * A coroutine of its own in a context, with no parent job; it is the scope its body gets.
 */
public final class CoroutineRunner extends CoroutineScope {
    public CoroutineRunner(CoroutineContext context, boolean active) {
        super(context);
    }

    public void start(StartMode mode, Object receiver, SuspendFunction2 body) {
        BuildersKt.launch(GlobalScope.INSTANCE, context, CoroutineStart.valueOf(mode.name()),
                (scope, completion) -> body.invoke(receiver, completion));
    }
}
