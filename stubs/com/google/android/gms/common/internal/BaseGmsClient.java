/*
 * Stand-in for Play services' client base: a client of one service (serviceId, the service it
 * was built for). There is no service to connect to here; connectionInfo holds the connection's
 * telemetry settings once something reports them.
 */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import unnamed.ApiClient;
import unnamed.ApiConnection;
import unnamed.ApiFeature;
import unnamed.ClientConfig;
import unnamed.ConnectionInfo;

public abstract class BaseGmsClient implements ApiClient {
    public final int serviceId;
    public ConnectionInfo connectionInfo;

    public BaseGmsClient(Context context, Looper looper, int serviceId, ClientConfig config, ApiConnection connectionCallbacks,
            ApiConnection failureListener) {
        this.serviceId = serviceId;
    }

    /** Whether a connection is being made; the stand-in never makes one. */
    public boolean isConnecting() {
        return false;
    }

    /** The lowest service version the client needs. */
    public abstract int getMinApkVersion();

    /** The service interface over the binder that the service returned. */
    public abstract IInterface createServiceInterface(IBinder binder);

    public abstract ApiFeature[] getApiFeatures();

    /** Extras sent with the request for the service. */
    public abstract Bundle getGetServiceRequestExtraArgs();

    /** The service interface's descriptor. */
    public abstract String getServiceDescriptor();

    /** The action that starts the service. */
    public abstract String getStartServiceAction();

    public abstract boolean usesClientTelemetry();

    public abstract boolean getUseDynamicLookup();
}
