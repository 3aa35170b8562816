package unnamed;

import java.util.List;

/**
 * The alert kinds, in the order their notifications are handled.
 */
public final class AlertKinds {
    public static final List<String> ALL = List.of("expiry", "stock", "followup");

    private AlertKinds() {
    }
}
