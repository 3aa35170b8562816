package unnamed;

/**
 * The session a sign-in ran in, handed on with its result or its failure.
 */
public final class SessionData {
}
