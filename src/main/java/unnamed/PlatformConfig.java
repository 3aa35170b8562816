package unnamed;

/**
 * Settings of an engine's platform side; the defaults are all there is.
 */
public final class PlatformConfig {
}
