/*
 * Iterates an ArrayMap's occupied slots, yielding entries, keys or values by kind, and can remove
 * the element it returned last. Slots whose presence value is negative are skipped. It fails fast
 * with ConcurrentModificationException when the map's modCount differs from the count captured at
 * creation or after its own remove.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class MapIterator implements Iterator, MutableIteratorMarker {
    public final int kind;

    public final ArrayMap map;

    /**
     * -1 means there is nothing to remove. next sets it to the returned slot, and remove resets
     * it.
     */
    public int lastReturned;
    public int expectedModCount;

    public int index;

    public MapIterator(ArrayMap map, int kind) {
        this.kind = kind;
        this.map = map;
        lastReturned = -1;
        expectedModCount = map.modCount;
        // Advancing in the constructor makes hasNext correct on the first call. For example, in a
        // map whose slots 0 and 1 are empty, iteration starts at index 2.
        advanceToNextEntry();
    }

    public final void checkForComodification() {
        if (map.modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    // Skips slots that hold no entry
    public final void advanceToNextEntry() {
        while (this.index < this.map.length && this.map.presence[this.index] < 0) {
            ++this.index;
        }
    }

    @Override
    public final boolean hasNext() {
        // There is no modCount check here, so only next and remove detect changes made elsewhere.
        if (this.index < this.map.length) {
            return true;
        }
        return false;
    }

    // Kind 0 yields entries, kind 1 keys, any other kind values
    @Override
    public final Object next() {
        ArrayMap map = this.map;
        switch (kind) {
            case 0 -> {
                this.checkForComodification();

                int id1 = this.index;
                if (id1 >= map.length) {
                    throw new NoSuchElementException();
                }
                this.index = id1 + 1;
                this.lastReturned = id1;
                Object entry = new MapEntry(map, id1);
                this.advanceToNextEntry();
                return entry;
            }
            case 1 -> {
                this.checkForComodification();
                int id2 = this.index;
                if (id2 >= map.length) {
                    throw new NoSuchElementException();
                }
                this.index = id2 + 1;
                this.lastReturned = id2;
                Object key = map.keys[id2];
                this.advanceToNextEntry();
                return key;
            }
        }
        this.checkForComodification();
        int id3 = this.index;
        if (id3 >= map.length) {
            throw new NoSuchElementException();
        }
        this.index = id3 + 1;
        this.lastReturned = id3;
        Object[] values = this.map.values;
        // getClass raises a NullPointerException for a null values array before it is indexed.
        values.getClass();
        Object value = values[this.lastReturned];
        this.advanceToNextEntry();
        return value;
    }

    @Override
    public final void remove() {
        this.checkForComodification();
        if (this.lastReturned != -1) {
            ArrayMap listMap = this.map;
            listMap.checkMutable();
            listMap.removeAt(this.lastReturned);
            this.lastReturned = -1;
            // The expected count is resynced after this iterator's own removal, so iteration can
            // continue without a false ConcurrentModificationException.
            this.expectedModCount = listMap.modCount;
            return;
        }
        // Calling remove twice, or before next, ends here.
        Errors.fail("Call next() before removing element from the iterator.");
    }
}
