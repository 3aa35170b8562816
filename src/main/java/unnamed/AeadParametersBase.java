package unnamed;

/**
 * Parameters of an AEAD key type.
 */
public abstract class AeadParametersBase extends ParametersBase {
}
