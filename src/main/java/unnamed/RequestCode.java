/*
 * Immutable wrapper that holds a single integer request code.
 */
package unnamed;

public final class RequestCode {
    public final int code;

    public RequestCode(int code) {
        this.code = code;
    }
}
