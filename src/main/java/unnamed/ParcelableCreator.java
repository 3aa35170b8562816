package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads parcelables written in the safe-parcel block format; kind 11 reads ParcelableLists.
 */
public final class ParcelableCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    /** Where the block or field that header opens ends; the parcel is left at its content. */
    public static int end(Parcel parcel, int header) {
        int size = (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
        return parcel.dataPosition() + size;
    }

    /**
     * Reads a block's fields 1 and 2, as lists or as longs (0 when absent), into the array at
     * their ids. Other fields are skipped.
     */
    public static Object[] readFields(Parcel parcel, boolean lists) {
        Object[] fields = {null, lists ? null : 0L, lists ? null : 0L};
        int end = end(parcel, parcel.readInt());
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            int fieldEnd = end(parcel, header);
            int id = header & 0xFFFF;
            if (id == 1 || id == 2) {
                fields[id] = lists ? parcel.readArrayList(ParcelableCreator.class.getClassLoader())
                        : (Object) parcel.readLong();
            }
            parcel.setDataPosition(fieldEnd);
        }
        return fields;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        Object[] fields = readFields(parcel, true);
        return new ParcelableLists((ArrayList) fields[1], (ArrayList) fields[2]);
    }

    @Override
    public Object[] newArray(int size) {
        return new ParcelableLists[size];
    }
}
