package unnamed;

/**
 * Saved-state providers in registration order, as a linked list from head to tail.
 */
public final class ProviderRegistry {
    public ProviderNode head;
    public ProviderNode tail;
    public int size;

    public ProviderNode find(String key) {
        ProviderNode node = head;
        while (node != null && !node.key.equals(key)) {
            node = node.next;
        }
        return node;
    }
}
