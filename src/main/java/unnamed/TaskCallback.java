package unnamed;

/**
 * Runs one call from the Dart side: its arguments, and the reply bundle that answers it.
 */
public interface TaskCallback {
    void onResult(Object arguments, DartCallbackBundle reply);
}
