package unnamed;

/**
 * AES-SIV parameters: key size in bytes and output prefix variant.
 */
public final class SivParams extends AbstractPrefixParameters {
    public final int keySize;
    public final Variant variant;

    public SivParams(int keySize, Variant variant) {
        this.keySize = keySize;
        this.variant = variant;
    }

    @Override
    public boolean hasIdRequirement() {
        return variant != Variant.SIV_NO_PREFIX;
    }
}
