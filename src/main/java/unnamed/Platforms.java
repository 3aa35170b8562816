package unnamed;

/**
 * Tells whether the code runs on Android's runtime, whose VM calls itself Dalvik.
 */
public abstract class Platforms {
    public static boolean isAndroid() {
        return "Dalvik".equals(System.getProperty("java.vm.name"));
    }
}
