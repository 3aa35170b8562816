/*
 * Abstract subtype of ParametersBase that adds no members of its own.
 */
package unnamed;

public abstract class AbstractPrefixParameters extends ParametersBase {
}
