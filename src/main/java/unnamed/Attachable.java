package unnamed;

/**
 * Something that attaches its component to a host.
 */
public interface Attachable {
    void attachTo(ComponentHost host);
}
