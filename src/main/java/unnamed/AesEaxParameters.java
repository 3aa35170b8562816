/*
 * Holds an AES-EAX key size, IV size and output variant as immutable values that are compared
 * field by field. The tag size is fixed at 16 bytes and appears only in the hash and the text
 * form.
 */
package unnamed;

import java.util.Objects;

public final class AesEaxParameters extends AeadParametersBase {
    public final int keySize;
    public final int ivSize;
    public final Variant variant;

    public AesEaxParameters(int keySize, int ivSize, Variant variant) {
        this.keySize = keySize;
        this.ivSize = ivSize;
        this.variant = variant;
    }

    @Override
    public boolean hasIdRequirement() {
        // Every variant except EAX_NO_PREFIX reports an id requirement.
        return this.variant != Variant.EAX_NO_PREFIX;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AesEaxParameters aes)) return false;
        return aes.keySize == this.keySize && aes.ivSize == this.ivSize && aes.variant == this.variant;
    }

    @Override
    public int hashCode() {
        // The constant 16 is the tag size shown by toString. equals never compares it, so it never
        // separates two instances.
        return Objects.hash(AesEaxParameters.class, this.keySize, this.ivSize, 16, this.variant);
    }

    @Override
    public String toString() {
        return "AesEax Parameters (variant: " + this.variant + ", " + this.ivSize + "-byte IV, 16-byte tag, and " + this.keySize + "-byte key)";
    }
}
