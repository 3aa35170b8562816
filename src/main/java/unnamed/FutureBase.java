package unnamed;

/**
 * A future that is completed from outside, with a value or a failure.
 */
public interface FutureBase {
    boolean complete(Object value);

    boolean completeExceptionally(Throwable failure);
}
