/*
 * Static guard helpers: a null-tolerant equality test, argument checks that hand back their value
 * so they can wrap an expression, a thrower for an unset lateinit property, and a wrapper that
 * packs a coroutine context and suspend block into a FutureHandle.
 */
package unnamed;

import android.text.TextUtils;

import kotlin.UninitializedPropertyAccessException;

public final class Preconditions {
    private Preconditions() {
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls count as equal, and equals is only called on a non-null first.
        return first == null ? second == null : first.equals(second);
    }

    public static void throwUninitialized(String propertyName) {
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }

    public static String checkNotEmpty(String value) {
        return checkNotEmpty(value, "Given String is empty or null");
    }

    public static String checkNotEmpty(String value, Object message) {
        // TextUtils.isEmpty is true for both null and "", so either throws; message is turned into
        // text only on that path.
        if (TextUtils.isEmpty(value)) throw new IllegalArgumentException(String.valueOf(message));
        return value;
    }

    public static Object checkNotNull(Object value) {
        return checkNotNull(value, "null reference");
    }

    public static Object checkNotNull(Object value, Object message) {
        if (value == null) throw new NullPointerException(String.valueOf(message));
        return value;
    }

    /** Runs a hand-written suspend lambda as a coroutine in context; its result is a future. */
    public static FutureHandle launchFuture(kotlin.coroutines.CoroutineContext context, kotlin.jvm.functions.Function2 block) {
        return new FutureHandle(context, block);
    }
}
