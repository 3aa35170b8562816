package unnamed;

/**
 * Serializes keys of keyClass with function; the no-argument form is not bound to a key class yet.
 */
public final class KeySerializer {
    public final Class keyClass;
    public final KeyToProto function;

    public KeySerializer(Class keyClass, KeyToProto function) {
        this.keyClass = keyClass;
        this.function = function;
    }

    public KeySerializer() {
        this(null, null);
    }
}
