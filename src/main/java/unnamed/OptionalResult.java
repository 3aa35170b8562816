package unnamed;

/**
 * An answer that holds a value (PresentResult) or none (EmptyResult).
 */
public interface OptionalResult {
}
