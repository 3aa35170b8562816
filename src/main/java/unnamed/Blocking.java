package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.BuildersKt;

public final class Blocking {
    private Blocking() {
    }

    /** Blocks the calling thread until body has finished in context (kotlinx runBlocking). */
    public static Object runBlocking(CoroutineContext context, SuspendFunction2 body) throws InterruptedException {
        return BuildersKt.runBlocking(context, body);
    }
}
