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
    SIV_NO_PREFIX
}
