package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request to verify what an identity provider returned (postBody); tokenRequested asks for
 * a token with the answer.
 */
public final class AssertionRequest implements Parcelable {
    public static final Parcelable.Creator<AssertionRequest> CREATOR = new IndexedParcelCreator(12);

    public final String postBody;
    public boolean tokenRequested;

    public AssertionRequest(String postBody, boolean tokenRequested) {
        this.postBody = postBody;
        this.tokenRequested = tokenRequested;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(postBody);
        parcel.writeInt(tokenRequested ? 1 : 0);
    }
}
