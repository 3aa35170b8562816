package unnamed;

import java.util.Map;

import org.json.JSONObject;

/**
 * One method call on a channel: the method name and its arguments, a map, a JSON object or a
 * plain value.
 */
public final class MethodCallInfo {
    public final String method;
    public final Object arguments;

    public MethodCallInfo(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The named argument, or null when there is none. Plain arguments have no names and throw. */
    public Object argument(String key) {
        if (arguments == null) return null;
        if (arguments instanceof Map) return ((Map) arguments).get(key);
        if (arguments instanceof JSONObject) return ((JSONObject) arguments).opt(key);
        throw new ClassCastException();
    }
}
