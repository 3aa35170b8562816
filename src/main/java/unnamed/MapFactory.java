package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapFactory {
    private MapFactory() {
    }

    /** A map of the pairs in order; a later pair replaces an earlier one with the same key. */
    public static Map mapOf(Pair... pairs) {
        LinkedHashMap map = new LinkedHashMap(MapUtils.capacityFor(pairs.length));
        for (Pair pair : pairs) map.put(pair.first, pair.second);
        return map;
    }
}
