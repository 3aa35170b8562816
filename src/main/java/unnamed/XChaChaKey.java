package unnamed;

/**
 * An XChaCha20-Poly1305 key, the key class its manager is registered for.
 */
public final class XChaChaKey {
}
