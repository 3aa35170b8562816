package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * An empty set that stands for "all keys"; only this instance means it, any other empty set is
 * just empty.
 */
public final class EmptySetMarker {
    public static final Set<String> INSTANCE = Collections.unmodifiableSet(new HashSet<>());

    private EmptySetMarker() {
    }
}
