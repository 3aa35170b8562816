/*
 * A Parcelable holding two lists, where null constructor arguments are replaced with empty lists
 * so neither field is null. writeToParcel writes the lists as fields 1 and 2 inside a header that
 * is opened first and then closed using the position it returned. CREATOR rebuilds instances from
 * a parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class ParcelableLists extends ParcelableBase {

    public final List primaryItems;
    public final List secondaryItems;

    public ParcelableLists(ArrayList items1, ArrayList items2) {
        super();
        if (items1 == null) {
            ArrayList arrayList1 = new ArrayList();
            items1 = arrayList1;
        }
        this.primaryItems = (List)items1;
        if (items2 == null) {
            ArrayList arrayList2 = new ArrayList();
            items2 = arrayList2;
        }
        this.secondaryItems = (List)items2;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int n = ContextSwitcher.beginHeader(parcel, 20293);
        ContextSwitcher.writeList(parcel, 1, this.primaryItems);
        ContextSwitcher.writeList(parcel, 2, this.secondaryItems);
        // finishHeader needs the value returned by beginHeader to complete the header around the
        // two lists.
        ContextSwitcher.finishHeader(parcel, n);
    }

    public static final Parcelable.Creator<ParcelableLists> CREATOR = new ParcelableCreator(11);

}
