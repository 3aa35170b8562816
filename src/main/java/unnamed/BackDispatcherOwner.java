package unnamed;

/**
 * An activity whose back presses go through its back dispatcher.
 */
public interface BackDispatcherOwner {
    BackDispatcher getBackDispatcher();
}
