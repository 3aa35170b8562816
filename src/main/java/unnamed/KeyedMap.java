package unnamed;

import java.util.HashMap;

/**
 * A map by string key; kind 0 holds pointer icon ids by cursor kind.
 */
public final class KeyedMap extends HashMap<String, Object> {
    public final int kind;

    public KeyedMap(int kind) {
        this.kind = kind;
    }
}
