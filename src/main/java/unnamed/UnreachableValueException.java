package unnamed;

/**
 * Thrown where code that never returns normally has returned.
 */
public final class UnreachableValueException extends RuntimeException {
}
