package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * A service interface over a remote binder with its descriptor; kind 2 is the sign-in service.
 */
public final class SignInServiceProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    public final int kind;

    public SignInServiceProxy(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
