package unnamed;

/**
 * What TOTP calls run for: the multi-factor session.
 */
public interface TotpHost {
}
