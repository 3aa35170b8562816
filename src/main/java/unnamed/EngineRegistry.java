package unnamed;

/**
 * The process-wide registry of the engine's services; holder is the bundle loader.
 */
public final class EngineRegistry {
    private static EngineRegistry instance;

    public final EngineLoader holder = new EngineLoader();

    public static synchronized EngineRegistry getInstance() {
        if (instance == null) instance = new EngineRegistry();
        return instance;
    }
}
