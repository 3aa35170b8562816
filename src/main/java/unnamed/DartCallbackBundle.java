package unnamed;

import java.util.HashMap;

/**
 * Up to three values whose meaning depends on the role: a Dart callback to run (assets, bundle
 * path, callback information), an API (name, client builder, client key), a builder (first,
 * second), a channel target (first the view, second the platform handler), a reply (first the
 * result), or the keyboard channel's handler (first the keyboard holder).
 */
public final class DartCallbackBundle implements CallHandler {
    /** Pointer icon ids by cursor kind, built by the first setCursor. */
    public static KeyedMap cursorIds;

    public Object first;
    public Object second;
    public Object third;

    public DartCallbackBundle(Object first) {
        this.first = first;
    }

    public DartCallbackBundle(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public DartCallbackBundle(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /** A builder whose first starts at value; kind names the built type and is not kept. */
    public DartCallbackBundle(int kind, boolean value) {
        this.first = value;
    }

    /** Reply role: hands the message to the result in first. */
    public void reply(Object message) {
        ((ResultCallback) first).success(message);
    }

    /**
     * Keyboard role: the only method answers the keys held down, none while the keyboard holder
     * has no state.
     */
    @Override
    public void onMethodCall(MethodCallInfo call, ResultCallback result) {
        if (!call.method.equals("getKeyboardState")) {
            result.notImplemented();
            return;
        }
        Object state = ((SyncConfigHolder) first).target;
        result.success(state == null ? new HashMap<>() : state);
    }
}
