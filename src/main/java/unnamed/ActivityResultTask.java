package unnamed;

/**
 * A provider of saved state, registered under a key.
 */
public interface ActivityResultTask {
}
