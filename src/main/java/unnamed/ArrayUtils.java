/*
 * Copies the non-null elements of an array into a new list in their order, so [a, null, b] gives
 * [a, b].
 */
package unnamed;

import java.util.ArrayList;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static ArrayList listOfNotNull(Object[] items) {
        ArrayList list = new ArrayList(items.length);
        for (Object item : items) {
            if (item != null) list.add(item);
        }
        return list;
    }
}
