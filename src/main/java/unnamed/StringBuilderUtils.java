/*
 * Appends each given string to the builder in argument order.
 */
package unnamed;

public final class StringBuilderUtils {
    private StringBuilderUtils() {
    }

    public static void appendAll(StringBuilder sb, String... parts) {
        for (String part : parts) sb.append(part);
    }
}
