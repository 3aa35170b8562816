package unnamed;

/**
 * Base of safe-parcel parcelables with no special contents.
 */
public abstract class ParcelableBase implements ParcelableData {
    @Override
    public int describeContents() {
        return 0;
    }
}
