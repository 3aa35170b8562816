package unnamed;

/**
 * Proto extensions known to a parser; EMPTY knows none.
 */
public final class ExtensionRegistry {
    public static final ExtensionRegistry EMPTY = new ExtensionRegistry();
}
