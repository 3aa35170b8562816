/*
 * Copies a SourceMessage into a SummaryMessage: the header value is set once, then each source
 * entry becomes a SummaryEntry holding its descriptor's type name, status, prefix and id, appended
 * in iteration order. Every setter is preceded by ensureMutable on its builder, and each entry is
 * fully built before it is added to the message.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Iterator;

public abstract class ProtoConverter {
    public static final int ZERO;

    static {
        ZERO = 0;
        Charset.forName("UTF-8");
    }

    /**
     * An empty entry list yields a message that carries only the header value.
     */
    public static SummaryMessage convertToProto(SourceMessage message) {
        MessageBuilder builder = SummaryMessage.newBuilder();
        int headerValue = message.getHeaderValue();
        builder.ensureMutable();
        SummaryMessage.setHeaderValue((SummaryMessage) builder.instance, headerValue);
        Iterator it = message.getEntries().iterator();
        while (it.hasNext()) {
            SourceEntry entry = (SourceEntry) it.next();
            // Each entry gets a fresh builder, so no field value carries over from the previous
            // entry.
            MessageBuilder entryBuilder = SummaryEntry.newBuilder();
            String typeName = entry.getDescriptor().getTypeName();
            entryBuilder.ensureMutable();
            SummaryEntry.setTypeName((SummaryEntry) entryBuilder.instance, typeName);
            int status = entry.getStatus();
            entryBuilder.ensureMutable();
            SummaryEntry.setStatus((SummaryEntry) entryBuilder.instance, status);
            int prefix = entry.getPrefix();
            entryBuilder.ensureMutable();
            SummaryEntry.setPrefix((SummaryEntry) entryBuilder.instance, prefix);
            int id = entry.getId();
            entryBuilder.ensureMutable();
            SummaryEntry.setId((SummaryEntry) entryBuilder.instance, id);
            SummaryEntry summaryEntry = (SummaryEntry) entryBuilder.build();
            builder.ensureMutable();
            SummaryMessage.addEntry((SummaryMessage) builder.instance, summaryEntry);
        }
        return (SummaryMessage) builder.build();
    }
}
