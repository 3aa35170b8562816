package unnamed;

/**
 * A value stamped with the version it was read or written at.
 */
public class VersionedValue {
    public int version;
}
