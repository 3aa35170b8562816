package unnamed;

/**
 * Something an EventHandler handles events for.
 */
public interface EventTarget {
}
