package unnamed;

/**
 * Clipboard content formats that Flutter asks for by MIME type.
 */
public enum ClipboardFormat {
    PLAIN_TEXT;

    public static ClipboardFormat fromValue(String value) throws NoSuchFieldException {
        if (value.equals("text/plain")) {
            return PLAIN_TEXT;
        }
        throw new NoSuchFieldException("No such ClipboardContentFormat: " + value);
    }
}
