package unnamed;

/**
 * Where the app's Dart bundle lies among its assets.
 */
public final class LoaderConfig {
    public final String appBundlePath;

    public LoaderConfig(String appBundlePath) {
        this.appBundlePath = appBundlePath;
    }
}
