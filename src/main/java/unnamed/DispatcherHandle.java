package unnamed;

/**
 * The type of the default dispatcher.
 */
public class DispatcherHandle extends CoroutineDispatcher {
    public DispatcherHandle(kotlinx.coroutines.CoroutineDispatcher target) {
        super(target);
    }
}
