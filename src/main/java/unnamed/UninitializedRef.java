package unnamed;

/**
 * Something a cleanup can cancel; the cause may be null.
 */
public interface UninitializedRef {
    void cancel(Object cause);
}
