package unnamed;

/**
 * A client of a service API.
 */
public interface ApiClient {
}
