package unnamed;

/**
 * A map entry whose value may be set.
 */
public interface MutableEntryMarker {
}
