package unnamed;

/**
 * A block of waiter slots in a kotlinx segment queue.
 */
public abstract class Segment extends kotlinx.coroutines.internal.Segment<Segment> {
    public Segment(long id, Segment prev, int pointers) {
        super(id, prev, pointers);
    }
}
