package unnamed;

/**
 * The answer without a value.
 */
public final class EmptyResult implements OptionalResult {
    public static final EmptyResult INSTANCE = new EmptyResult();
}
