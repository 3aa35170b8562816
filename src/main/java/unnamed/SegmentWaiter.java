package unnamed;

/**
 * A waiter in a segment's slot, told where it waits so that its cancellation empties the slot.
 */
public interface SegmentWaiter {
    void cancel(Segment segment, int index);
}
