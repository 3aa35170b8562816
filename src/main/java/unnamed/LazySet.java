package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A set of the values of its providers, read on the first get. Until then providers wait in
 * pendingProviders; one added later is read at once (DispatchRunnable kind 4).
 */
public final class LazySet implements ValueProvider {
    public Set values;
    public final ArrayList<ValueProvider> pendingProviders = new ArrayList<>();

    @Override
    public synchronized Object get() {
        if (values == null) {
            values = new HashSet();
            for (ValueProvider provider : pendingProviders) {
                values.add(provider.get());
            }
            pendingProviders.clear();
        }
        return values;
    }
}
