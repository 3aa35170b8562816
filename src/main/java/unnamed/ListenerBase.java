package unnamed;

/**
 * A listener whose behaviour comes from its config.
 */
public class ListenerBase {
    public final ListenerConfig config;

    public ListenerBase(ListenerConfig config) {
        this.config = config;
    }
}
