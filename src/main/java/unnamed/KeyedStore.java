package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * Values stored under named keys.
 */
public final class KeyedStore {
    public final Map<KeyValue, Object> values;

    public KeyedStore(Map<KeyValue, Object> values) {
        this.values = values;
    }

    /** A read-only view of the values by key. */
    public Map<KeyValue, Object> asMap() {
        return Collections.unmodifiableMap(values);
    }
}
