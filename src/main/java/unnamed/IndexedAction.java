package unnamed;

/**
 * An action chosen by index; 7 schedules work on the main thread (see MainLooperHolder).
 */
public final class IndexedAction {
    public final int index;

    public IndexedAction(int index) {
        this.index = index;
    }
}
