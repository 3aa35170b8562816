/*
 * XChaCha20-Poly1305 parameters identified only by their variant, which alone decides equality,
 * hashing and the id requirement.
 */
package unnamed;

import java.util.Objects;

public final class XChaCha20Poly1305Parameters extends AeadParametersBase {
    public final NamedVariant variant;

    public XChaCha20Poly1305Parameters(NamedVariant variant) {
        this.variant = variant;
    }

    @Override
    public boolean hasIdRequirement() {
        // Every variant except NO_PREFIX reports that keys need an id.
        return variant != NamedVariant.NO_PREFIX;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof XChaCha20Poly1305Parameters) {
            NamedVariant other = ((XChaCha20Poly1305Parameters) o).variant;
            return other == this.variant;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the class object into the hash together with the variant.
        return Objects.hash(XChaCha20Poly1305Parameters.class, this.variant);
    }

    @Override
    public String toString() {
        // Uses the variant's name field, so a null variant throws here.
        return "XChaCha20Poly1305 Parameters (variant: " + this.variant.name + ")";
    }
}
