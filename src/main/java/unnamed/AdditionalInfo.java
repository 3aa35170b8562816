package unnamed;

/**
 * What a sign-in tells beyond the user, passed on with its result.
 */
public final class AdditionalInfo {
}
