package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * A suspend function of one receiver: invoke takes the receiver and the continuation and returns
 * the value or the suspension marker.
 */
public interface SuspendFunction2 extends Function2<Object, Object, Object> {
}
