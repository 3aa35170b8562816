package unnamed;

/**
 * What a ListenerBase listens for and does.
 */
public interface ListenerConfig {
}
