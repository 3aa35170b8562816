package unnamed;

/**
 * A value shared by the code that holds the same reference.
 */
public final class MutableRef {
    public Object value;
}
