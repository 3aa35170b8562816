/*
 * Creates one of two parcelable types from a parcel, chosen by the kind fixed at construction; any
 * kind other than 11 reads an AssertionRequest.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a parcelable chosen by kind: 11 a TimeRange (safe-parcel block), 12 an AssertionRequest.
 */
public final class IndexedParcelCreator implements Parcelable.Creator {
    public final int kind;

    public IndexedParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind == 11) {
            Object[] fields = ParcelableCreator.readFields(parcel, false);
            return new TimeRange((Long) fields[1], (Long) fields[2]);
        }
        // Parcel reads are sequential, so the string comes before the flag, and the flag is an int
        // where nonzero means true.
        return new AssertionRequest(parcel.readString(), parcel.readInt() != 0);
    }

    @Override
    public Object[] newArray(int size) {
        return kind == 11 ? new TimeRange[size] : new AssertionRequest[size];
    }
}
