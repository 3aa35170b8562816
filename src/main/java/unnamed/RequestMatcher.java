package unnamed;

/**
 * Tells whether an event answers a request, and the value it answers with.
 */
public interface RequestMatcher {
    boolean matches(Object event);

    Object value();
}
