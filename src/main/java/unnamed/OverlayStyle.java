/*
 * Reads one overlay style from the JSON object that Dart sends. Each key that is absent or JSON
 * null leaves its field null, so PlatformController leaves that setting unchanged. Colors are read
 * as ints and contrast flags as booleans. The two icon brightness strings go through darkIcons.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A system overlay style from Dart: bar colors, icon brightness (true for dark icons) and contrast
 * enforcement. What Dart leaves unset is null.
 */
public final class OverlayStyle {
    public final Integer statusBarColor;
    public final Boolean darkStatusBarIcons;
    public final Boolean statusBarContrastEnforced;
    public final Integer navigationBarColor;
    public final Boolean darkNavigationBarIcons;
    public final Integer navigationBarDividerColor;
    public final Boolean navigationBarContrastEnforced;

    /**
     * A present value that can't be read as the asked type makes getInt or getBoolean throw
     * JSONException. An unknown brightness throws NoSuchFieldException. Either way no style is
     * made.
     */
    public OverlayStyle(JSONObject json) throws JSONException, NoSuchFieldException {
        statusBarColor = json.isNull("statusBarColor") ? null : json.getInt("statusBarColor");
        darkStatusBarIcons = darkIcons(json, "statusBarIconBrightness");
        statusBarContrastEnforced = json.isNull("systemStatusBarContrastEnforced") ? null
                : json.getBoolean("systemStatusBarContrastEnforced");
        navigationBarColor = json.isNull("systemNavigationBarColor") ? null : json.getInt("systemNavigationBarColor");
        darkNavigationBarIcons = darkIcons(json, "systemNavigationBarIconBrightness");
        navigationBarDividerColor = json.isNull("systemNavigationBarDividerColor") ? null
                : json.getInt("systemNavigationBarDividerColor");
        navigationBarContrastEnforced = json.isNull("systemNavigationBarContrastEnforced") ? null
                : json.getBoolean("systemNavigationBarContrastEnforced");
    }

    private static Boolean darkIcons(JSONObject json, String key) throws JSONException, NoSuchFieldException {
        if (json.isNull(key)) {
            return null;
        }
        // For example, "Brightness.dark" gives true, which PlatformController turns on as the
        // light-bar flag so that the icons show dark.
        return switch (json.getString(key)) {
            case "Brightness.dark" -> true;
            case "Brightness.light" -> false;
            // Any other string, even one cased differently, throws, so one bad brightness fails
            // the whole style.
            default -> throw new NoSuchFieldException("No such Brightness: " + json.getString(key));
        };
    }
}
