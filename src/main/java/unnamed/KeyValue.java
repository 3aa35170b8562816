package unnamed;

/**
 * The key of a stored value, known by its name.
 */
public final class KeyValue {
    public final String name;

    public KeyValue(String name) {
        this.name = name;
    }
}
