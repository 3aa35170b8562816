package unnamed;

/**
 * A response of the auth service, filled in from its JSON text.
 */
public interface JsonResponse {
    JsonResponse parseWithSession(String json) throws AuthParseException;
}
