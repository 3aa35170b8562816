/*
 * Pairs a parameters class with the ParametersToProto that turns its instances into protos; both
 * are set once at construction.
 */
package unnamed;

/**
 * Serializes parameters of parametersClass with function.
 */
public final class ParametersSerializer {
    public final Class parametersClass;
    public final ParametersToProto function;

    public ParametersSerializer(Class parametersClass, ParametersToProto function) {
        this.parametersClass = parametersClass;
        this.function = function;
    }
}
