/*
 * Holds a summary's header value and its list of entries. The setter and addEntry write into the
 * message they are given, and copy gives the new message its own list.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A keyset summary: the header value (the primary key id) and one entry per key.
 */
public final class SummaryMessage extends LiteMessage {
    public static final SummaryMessage DEFAULT = new SummaryMessage();

    public int headerValue;
    public ArrayList<SummaryEntry> entries = new ArrayList<>();

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(DEFAULT);
    }

    public static void setHeaderValue(SummaryMessage message, int value) {
        message.headerValue = value;
    }

    public static void addEntry(SummaryMessage message, SummaryEntry entry) {
        message.entries.add(entry);
    }

    @Override
    public LiteMessage copy() {
        SummaryMessage copy = (SummaryMessage) super.copy();
        // The new list means entries added to the copy do not show up in this message's list. The
        // SummaryEntry objects themselves stay shared between both messages.
        copy.entries = new ArrayList<>(entries);
        return copy;
    }
}
