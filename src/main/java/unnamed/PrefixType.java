package unnamed;

/**
 * Output prefix type of a key in its proto form.
 */
public enum PrefixType {
    TINK,
    LEGACY,
    RAW,
    CRUNCHY
}
