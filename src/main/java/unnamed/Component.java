package unnamed;

/**
 * A part that a ComponentHost holds.
 */
public interface Component {
}
