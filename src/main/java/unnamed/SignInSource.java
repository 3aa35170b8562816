package unnamed;

/**
 * Where a sign-in result comes from.
 */
public interface SignInSource {
}
