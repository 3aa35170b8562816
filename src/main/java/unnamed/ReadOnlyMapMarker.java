package unnamed;

/**
 * Marks a map that must not be changed through the mutable map interface.
 */
public interface ReadOnlyMapMarker {
}
