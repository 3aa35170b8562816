package unnamed;

/**
 * Whether a data store's initialization has completed.
 */
public final class InitState {
    public volatile boolean initialized;
}
