/*
 * Stateless singleton job state, shared through INSTANCE, that prints as Active.
 */
package unnamed;

public final class ActiveState implements ActiveJobState {

    public static final ActiveState INSTANCE = new ActiveState();

    @Override
    public final String toString() {
        return "Active";
    }
}
