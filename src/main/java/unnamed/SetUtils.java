package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public final class SetUtils {
    private SetUtils() {
    }

    /** A new set of the elements in their order, without repeats. */
    public static Set toSet(Iterable elements) {
        LinkedHashSet set = new LinkedHashSet();
        for (Object element : elements) set.add(element);
        return set;
    }
}
