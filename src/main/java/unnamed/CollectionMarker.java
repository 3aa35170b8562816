package unnamed;

/**
 * A collection that may be changed through its interface.
 */
public interface CollectionMarker {
}
