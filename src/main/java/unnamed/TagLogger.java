package unnamed;

/**
 * A log tag and the prefix that the lines logged under it carry.
 */
public final class TagLogger {
    public final String tag;
    public final String prefix;

    public TagLogger(String tag, String prefix) {
        this.tag = tag;
        this.prefix = prefix;
    }
}
