/*
 * Abstract set whose final size() delegates to computeSize, which each subclass must implement.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Set;

public abstract class SizedSet extends AbstractSet implements Set, CollectionMarker {
	public SizedSet() {
	}

	@Override
	public final int size() {
		return computeSize();
	}

	public abstract int computeSize();

	public SizedSet(int i) {
	}
}
