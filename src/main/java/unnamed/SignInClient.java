/*
 * Binds to the identity sign-in service of Google Play services through BaseGmsClient and wraps
 * the returned binder in a SignInServiceProxy. The base class reads these overrides for the
 * service descriptor, the start action, the minimum service APK version, the advertised features
 * and the extra request arguments. Client telemetry and dynamic lookup are both switched on.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

/**
 * Client for the ISignInService interface. The descriptor string appears in both createServiceInterface() and getServiceDescriptor() and
 * must stay identical in both places.
 */
public final class SignInClient extends com.google.android.gms.common.internal.BaseGmsClient {
    public final Bundle extras;

    @Override
    public final int getMinApkVersion() {
        return 17895000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder yields no interface.
        if (iBinder == null) {
            return null;
        }
        // Reuses a same-process interface if the binder already holds one of the proxy type;
        // otherwise it wraps the remote binder in a new proxy.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.auth.api.identity.internal.ISignInService");
        if (queryLocalInterface instanceof SignInServiceProxy) {
            return (SignInServiceProxy) queryLocalInterface;
        }
        return new SignInServiceProxy(iBinder, "com.google.android.gms.auth.api.identity.internal.ISignInService", 2);
    }

    @Override
    public final ApiFeature[] getApiFeatures() {
        return ContextSwitcher.signInFeatures;
    }

    @Override
    public final Bundle getGetServiceRequestExtraArgs() {
        return this.extras;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.auth.api.identity.internal.ISignInService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.auth.api.identity.service.signin.START";
    }

    @Override
    public final boolean usesClientTelemetry() {
        return true;
    }

    @Override
    public final boolean getUseDynamicLookup() {
        return true;
    }

    public SignInClient(Context context, Looper looper, ClientConfig clientConfig, ApiConnection connectionCallbacks, ApiConnection failureListener) {
        super(context, looper, 212, clientConfig, connectionCallbacks, failureListener);
        // extras starts empty, and getGetServiceRequestExtraArgs() returns this same Bundle on every call.
        this.extras = new Bundle();
    }
}
