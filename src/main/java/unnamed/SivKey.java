package unnamed;

/**
 * An AES-SIV key, the key class its serializer is registered for.
 */
public final class SivKey {
}
