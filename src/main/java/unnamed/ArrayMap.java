package unnamed;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

/**
 * A map in insertion order kept in arrays. Removal leaves an empty slot (negative presence);
 * modCount counts additions and removals, so its entries and iterators fail after such a change.
 */
public final class ArrayMap extends AbstractMap {
    public Object[] keys = new Object[8];
    /** Made on the first value written. */
    public Object[] values;
    public int[] presence = new int[8];
    /** Slots used so far, empty ones included. */
    public int length;
    public int size;
    public int modCount;
    public boolean readOnly;

    public void checkMutable() {
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    public void removeAt(int index) {
        keys[index] = null;
        if (values != null) {
            values[index] = null;
        }
        presence[index] = -1;
        size--;
        modCount++;
    }

    @Override
    public Object put(Object key, Object value) {
        checkMutable();
        int index = 0;
        while (index < length && (presence[index] < 0 || !Preconditions.areEqual(keys[index], key))) {
            index++;
        }
        if (index == length) {
            if (length == keys.length) {
                keys = Arrays.copyOf(keys, length * 2);
                presence = Arrays.copyOf(presence, length * 2);
                values = values == null ? null : Arrays.copyOf(values, length * 2);
            }
            keys[length++] = key;
            size++;
            modCount++;
        }
        if (values == null) {
            values = new Object[keys.length];
        }
        Object previous = values[index];
        values[index] = value;
        return previous;
    }

    @Override
    public Set entrySet() {
        return new SizedSet() {
            @Override
            public int computeSize() {
                return size;
            }

            @Override
            public Iterator iterator() {
                return new MapIterator(ArrayMap.this, 0);
            }
        };
    }
}
