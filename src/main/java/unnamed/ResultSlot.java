package unnamed;

/**
 * Marks the wait for a background sync's outcome; the outcome itself resumes the waiting job.
 */
public final class ResultSlot {
}
