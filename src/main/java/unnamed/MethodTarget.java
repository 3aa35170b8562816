package unnamed;

/**
 * A method that a MethodCall names.
 */
public interface MethodTarget {
}
