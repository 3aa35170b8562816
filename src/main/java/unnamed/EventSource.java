package unnamed;

/**
 * Where an event came from, holding the event itself.
 */
public final class EventSource {
    public final Object event;

    public EventSource(Object event) {
        this.event = event;
    }
}
