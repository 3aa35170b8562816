package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The proto message classes registered so far.
 */
public abstract class ProtoRegistry {
    public static final Set<Class> registered = ConcurrentHashMap.newKeySet();

    public static void register(Class messageClass) {
        registered.add(messageClass);
    }
}
