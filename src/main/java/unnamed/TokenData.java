package unnamed;

/**
 * What a token service sends.
 */
public interface TokenData {
}
