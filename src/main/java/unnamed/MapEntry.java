/*
 * Map.Entry view of one slot of an ArrayMap, reading its key and value at a fixed index. It
 * records the map's modCount when created, and each key, value or setValue access compares against
 * it. Any later modCount change therefore makes the entry throw ConcurrentModificationException
 * instead of reading a shifted slot.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

public final class MapEntry implements Map.Entry, MutableEntryMarker {
    public final ArrayMap map;
    public final int index;
    public final int expectedModCount;

    public MapEntry(ArrayMap arraymap, int i) {
        ArrayMap arraymap_;
        this.map = arraymap_ = arraymap;
        this.index = i;
        // The snapshot is taken only here and never refreshed, so the entry stays invalid after
        // the map's modCount changes.
        this.expectedModCount = arraymap_.modCount;
    }

    public final void checkNotModified() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException("The backing map has been modified after this entry was obtained.");
        }
    }

    @Override
    public boolean equals(Object otherObj) {
        boolean value1;
        value1 = false;
        if (otherObj instanceof Map.Entry) {
            Map.Entry other = (Map.Entry) otherObj;
            // Equality goes through getKey and getValue, so comparing a stale entry throws instead
            // of returning false.
            if (Preconditions.areEqual(other.getKey(), getKey()) && Preconditions.areEqual(other.getValue(), getValue())) {
                value1 = true;
            }
        }
        return value1;
    }

    @Override
    public Object getKey() {
        checkNotModified();
        return map.keys[index];
    }

    @Override
    public Object getValue() {
        checkNotModified();
        Object[] objectArr = map.values;
        objectArr.getClass();
        return objectArr[index];
    }

    @Override
    public int hashCode() {
        Object key;
        Object value;
        int cHash;
        key = getKey();
        cHash = key != null ? key.hashCode() : 0;
        value = getValue();
        // XOR of the key and value hashes, with null counted as 0. For example, key hash 6 and
        // value hash 3 give 5.
        return cHash ^ (value != null ? value.hashCode() : 0);
    }

    @Override
    public Object setValue(Object obj) {
        checkNotModified();
        ArrayMap arrayMap = map;
        arrayMap.checkMutable();

        Object[] values = arrayMap.values;
        // A map with no values array gets one sized to keys.length on the first write, so any
        // index valid for keys is also valid for values.
        if (values == null) {
            int capacity = arrayMap.keys.length;
            if (capacity < 0) {
                Errors.fail("capacity must be non-negative.");
                return null;
            }
            values = new Object[capacity];
            arrayMap.values = values;
        }
        int i = index;

        Object previous = values[i];
        values[i] = obj;

        // Returns the old value, which is null when the values array was just created.
        return previous;
    }

    @Override
    public String toString() {
        return getKey() + "=" + getValue();
    }
}
