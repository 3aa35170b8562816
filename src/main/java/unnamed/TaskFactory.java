package unnamed;

/**
 * Task factory marker chosen by kind; it carries no other state.
 */
public final class TaskFactory {
    public final int kind;

    public TaskFactory(int kind) {
        this.kind = kind;
    }
}
