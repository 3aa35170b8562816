/*
 * Singleton marker whose static initializer calls Collections.emptyMap() and discards the result.
 */
package unnamed;

import java.util.Collections;

public final class EmptyMapHolder {
    public static final EmptyMapHolder EMPTY = new EmptyMapHolder();

    static {
        Collections.emptyMap();
    }
}
