package unnamed;

import android.net.NetworkRequest;

/**
 * A network request that work names as its own constraint, or null for none.
 */
public final class NetworkRequestSpec {
    public final NetworkRequest request;

    public NetworkRequestSpec(NetworkRequest request) {
        this.request = request;
    }
}
