/*
 * Final subclass of ListenerBase that only passes its config to the base constructor.
 */
package unnamed;

public final class ListenerWrapper extends ListenerBase {
    public ListenerWrapper(ListenerConfig config) {
        super(config);
    }
}
