package unnamed;

/**
 * Output prefix variants of the AES-EAX (EAX_) and AES-SIV (SIV_) parameters.
 */
public enum Variant {
    EAX_TINK,
    EAX_CRUNCHY,
    EAX_NO_PREFIX,
    SIV_TINK,
    SIV_CRUNCHY,
    SIV_NO_PREFIX;

    /** The variant's own name, as descriptions show it (TINK, CRUNCHY, NO_PREFIX). */
    @Override
    public String toString() {
        return name().substring(4);
    }
}
