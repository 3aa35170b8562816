package unnamed;

import java.util.LinkedHashMap;

/**
 * One batch of alerts to show: the workspace scope they belong to and the digests of each kind.
 */
public final class AlertBatch {
    public final String scope;
    public final LinkedHashMap alertsByKind;

    public AlertBatch(String scope, LinkedHashMap alertsByKind) {
        this.scope = scope;
        this.alertsByKind = alertsByKind;
    }
}
