package unnamed;

/**
 * Makes the primitive of a key type: for keys of keyClass (with parameters of parametersClass), the
 * factory function builds it.
 */
public final class PrimitiveBuilder {
    public final Class parametersClass;
    public final Class keyClass;
    public final Object factory;

    public PrimitiveBuilder(Class parametersClass, Class keyClass, Object factory) {
        this.parametersClass = parametersClass;
        this.keyClass = keyClass;
        this.factory = factory;
    }
}
