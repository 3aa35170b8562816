package unnamed;

/**
 * An iterator that may remove elements.
 */
public interface MutableIteratorMarker {
}
