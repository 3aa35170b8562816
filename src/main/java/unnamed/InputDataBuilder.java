package unnamed;

import java.util.LinkedHashMap;

/**
 * Collects a worker's input data; putValue takes the value first, then its key. Kind 0 is the
 * only kind.
 */
public final class InputDataBuilder {
    private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    public InputDataBuilder(int kind) {
    }

    public InputDataBuilder putValue(Object value, String key) {
        values.put(key, value);
        return this;
    }

    public WorkData build() {
        return new WorkData(new LinkedHashMap<>(values));
    }
}
