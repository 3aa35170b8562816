package unnamed;

/**
 * Shared instance that must be initialized before the id tables of SyncConfigHolder type 20.
 */
public final class ChannelConstants {
    public static final ChannelConstants instance = new ChannelConstants();
}
