package unnamed;

/**
 * Output prefix variant of the XChaCha20-Poly1305 parameters, shown by its name.
 */
public final class NamedVariant {
    public static final NamedVariant TINK = new NamedVariant("TINK");
    public static final NamedVariant CRUNCHY = new NamedVariant("CRUNCHY");
    public static final NamedVariant NO_PREFIX = new NamedVariant("NO_PREFIX");

    public final String name;

    private NamedVariant(String name) {
        this.name = name;
    }
}
