package unnamed;

/**
 * A proto message of the lite runtime; a builder writes into a copy of it.
 */
public abstract class LiteMessage implements Cloneable {
    public LiteMessage copy() {
        try {
            return (LiteMessage) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
