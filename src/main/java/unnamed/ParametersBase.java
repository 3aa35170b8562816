package unnamed;

/**
 * Parameters of a key type: whether keys made from them need a key id in their output prefix.
 */
public abstract class ParametersBase {
    public abstract boolean hasIdRequirement();
}
