/*
 * Holds a present answer; value itself may be null.
 */
package unnamed;

/**
 * An answer holding value.
 */
public final class PresentResult implements OptionalResult {
    public final Object value;

    public PresentResult(Object value) {
        this.value = value;
    }
}
