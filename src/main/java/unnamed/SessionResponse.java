package unnamed;

/**
 * A response of the auth service that carries session info.
 */
public abstract class SessionResponse implements JsonResponse {
    public abstract SessionResponse parseFrom(String json) throws AuthParseException;

    public abstract String getSessionInfo();
}
