package unnamed;

import android.os.Parcelable;

/**
 * A parcelable written in the safe-parcel block format (see ContextSwitcher).
 */
public interface ParcelableData extends Parcelable {
}
