package unnamed;

/**
 * Handles an event, given by its number, for a target.
 */
public interface EventHandler {
    void handle(EventTarget target, int event);
}
