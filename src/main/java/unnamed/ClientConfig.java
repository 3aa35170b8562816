package unnamed;

/**
 * The settings a service client is built with.
 */
public final class ClientConfig {
}
