package unnamed;

/**
 * Holds the last value delivered to it.
 */
public final class ResultSlot {
    public Object value;
}
