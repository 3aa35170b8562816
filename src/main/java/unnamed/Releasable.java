package unnamed;

/**
 * Gives back what it holds.
 */
public interface Releasable {
    void release();
}
