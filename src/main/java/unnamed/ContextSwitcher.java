package unnamed;

import android.os.Parcel;

import java.util.List;

/**
 * Shared static helpers: the safe-parcel block format (a header with the field id and the
 * block's size, patched in when the block is finished) and the coroutine context switches.
 */
public final class ContextSwitcher {
    private ContextSwitcher() {
    }

    /** Opens a block for id with a size to be patched in; returns where its content starts. */
    public static int beginHeader(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void finishHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /** A field header: the id in the low half and the size in the high half, or after it. */
    public static void writeFieldHeader(Parcel parcel, int id, int size) {
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | id);
        }
    }

    public static void writeList(Parcel parcel, int id, List list) {
        int start = beginHeader(parcel, id);
        parcel.writeList(list);
        finishHeader(parcel, start);
    }
}
