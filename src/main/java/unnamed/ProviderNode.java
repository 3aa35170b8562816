package unnamed;

/**
 * One key and its provider in a ProviderRegistry's list.
 */
public final class ProviderNode {
    public final String key;
    public final ActivityResultTask value;
    public ProviderNode next;
    public ProviderNode prev;

    public ProviderNode(String key, ActivityResultTask value) {
        this.key = key;
        this.value = value;
    }
}
