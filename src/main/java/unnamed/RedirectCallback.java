package unnamed;

/**
 * Hears the outcome of following an auth redirect.
 */
public interface RedirectCallback {
}
