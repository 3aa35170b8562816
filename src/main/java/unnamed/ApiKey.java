package unnamed;

import java.util.Objects;

/**
 * Names one API client: the API (a DartCallbackBundle of name, client builder and client key) and
 * its options. Keys of the same API and equal options are equal.
 */
public final class ApiKey {
    public final DartCallbackBundle api;
    public final ClientOptions options;

    public ApiKey(DartCallbackBundle api, ClientOptions options) {
        this.api = api;
        this.options = options;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof ApiKey && ((ApiKey) object).api == api
                && Preconditions.areEqual(((ApiKey) object).options, options);
    }

    @Override
    public int hashCode() {
        return Objects.hash(api, options);
    }
}
