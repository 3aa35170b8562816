/*
 * Tells whether text is null or has zero length, using TextUtils.isEmpty.
 */
package unnamed;

import android.text.TextUtils;

public final class TextChecks {
    private TextChecks() {
    }

    public static boolean isNullOrEmpty(String value) {
        return TextUtils.isEmpty(value);
    }
}
