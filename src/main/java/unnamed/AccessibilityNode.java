package unnamed;

/**
 * A node of the engine's semantics tree, known to accessibility services by its virtual view id.
 */
public final class AccessibilityNode {
    public final int id;

    public AccessibilityNode(int id) {
        this.id = id;
    }
}
