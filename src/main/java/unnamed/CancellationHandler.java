package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;

/**
 * Runs when a resumed value is dropped because its continuation was cancelled: (cause, value,
 * context).
 */
public interface CancellationHandler extends Function3<Throwable, Object, CoroutineContext, Unit> {
}
