package unnamed;

/**
 * Completes the result that a Transformer hands out.
 */
public interface CompletionHandle {
}
