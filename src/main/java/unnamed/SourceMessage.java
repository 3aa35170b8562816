package unnamed;

import java.util.List;

/**
 * A keyset: the header value (the primary key id) and its key entries.
 */
public final class SourceMessage {
    public final int headerValue;
    public final List<SourceEntry> entries;

    public SourceMessage(int headerValue, List<SourceEntry> entries) {
        this.headerValue = headerValue;
        this.entries = entries;
    }

    public int getHeaderValue() {
        return headerValue;
    }

    public List<SourceEntry> getEntries() {
        return entries;
    }
}
