package unnamed;

/**
 * The manager's connection to one API: its client and how many calls it has made. It hears the
 * client's connection events too.
 */
public final class ApiConnection {
    public final ApiClient client;
    public int callCount;

    public ApiConnection(ApiClient client) {
        this.client = client;
    }
}
