package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * One registration of a receiver for the actions of its filter; dead once it is unregistered.
 */
public final class ReceiverRecord {
    public final IntentFilter filter;
    public final BroadcastReceiver receiver;
    public boolean dead;

    public ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
        this.filter = filter;
        this.receiver = receiver;
    }
}
