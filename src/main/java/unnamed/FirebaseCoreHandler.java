package unnamed;

/**
 * The Firebase core plugin's state: whether core was initialized once. Later initializations
 * wait for the plugins to reset first (DispatchTask case 3).
 */
public final class FirebaseCoreHandler {
    public boolean initialized;
}
