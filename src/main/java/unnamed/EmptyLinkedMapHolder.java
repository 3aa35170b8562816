/*
 * Singleton marker whose static initializer builds and discards an empty LinkedHashMap.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class EmptyLinkedMapHolder {
    public static final EmptyLinkedMapHolder EMPTY = new EmptyLinkedMapHolder();

    static {
        new LinkedHashMap();
    }
}
