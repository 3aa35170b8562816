package unnamed;

/**
 * The scope a suspend lambda runs in: the context of its coroutine.
 */
public class CoroutineScope implements kotlinx.coroutines.CoroutineScope {
    public final CoroutineContext context;

    public CoroutineScope(CoroutineContext context) {
        this.context = context;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return context;
    }
}
