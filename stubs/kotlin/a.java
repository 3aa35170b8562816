/*
 * Stand-in for the Kotlin runtime's renamed throwOnFailure, as the obfuscated build calls it.
 */
package kotlin;

public final class a {
    private a() {
    }

    /** Rethrows the failure that a resumed continuation result carries. */
    public static void b(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
