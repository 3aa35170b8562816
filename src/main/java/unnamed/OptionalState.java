/*
 * Mutable holder for a flag and an optional pending MfaSession, tied to its owning parameters.
 */
package unnamed;

public final class OptionalState {
    public boolean flagged;
    public MfaSession pending = null;
    public final ParametersBase owner;

    public OptionalState(ParametersBase owner) {
        this.owner = owner;
    }
}
