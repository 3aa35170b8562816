/*
 * Pairs a MethodTarget with the varargs argument array, which is stored as passed.
 */
package unnamed;

public final class MethodCall {
    public final MethodTarget method;
    public final Object[] arguments;

    public MethodCall(MethodTarget method, Object... arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
