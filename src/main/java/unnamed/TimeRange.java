/*
 * Immutable start and end pair written as a tagged parcel record: beginHeader opens it, field 1
 * holds startTime and field 2 endTime as longs, and finishHeader closes it at the saved position.
 * Instances are rebuilt through CREATOR, an IndexedParcelCreator built with 11.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TimeRange implements ParcelableData {

    public static final Parcelable.Creator<TimeRange> CREATOR = new IndexedParcelCreator(11);
    public final long endTime;
    public final long startTime;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerPosition = ContextSwitcher.beginHeader(parcel, 20293);
        ContextSwitcher.writeFieldHeader(parcel, 1, 8);
        parcel.writeLong(this.startTime);
        ContextSwitcher.writeFieldHeader(parcel, 2, 8);
        parcel.writeLong(this.endTime);
        ContextSwitcher.finishHeader(parcel, headerPosition);
    }

    public TimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
