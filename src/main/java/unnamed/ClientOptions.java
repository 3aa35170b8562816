package unnamed;

/**
 * The options an API's client is built with.
 */
public interface ClientOptions {
}
