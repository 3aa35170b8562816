package unnamed;

/**
 * Told whether the system overlays show after the system UI visibility changed.
 */
public interface SystemUiHandler {
    void onSystemUiChange(boolean overlaysVisible);
}
