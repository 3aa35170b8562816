package unnamed;

/**
 * The kind of network that work needs.
 */
public enum NetworkKind {
    CONNECTED,
    UNMETERED,
    NOT_ROAMING,
    METERED
}
