/*
 * Stand-in for Play services' client base, as the obfuscated build names it: a client of one
 * service (p, the service id it was built for). There is no service to connect to here; u holds
 * the connection's telemetry settings once something reports them.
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

public abstract class a implements ApiClient {
    public final int p;
    public ConnectionInfo u;

    public a(Context context, Looper looper, int serviceId, ClientConfig config, ApiConnection connectionCallbacks,
            ApiConnection failureListener) {
        this.p = serviceId;
    }

    /** Whether a connection is being made; the stand-in never makes one. */
    public boolean f() {
        return false;
    }

    /** The lowest service version the client needs. */
    public abstract int e();

    /** The service interface over the binder that the service returned. */
    public abstract IInterface m(IBinder binder);

    public abstract ApiFeature[] o();

    /** Extras sent with the request for the service. */
    public abstract Bundle p();

    /** The service interface's descriptor. */
    public abstract String r();

    /** The action that starts the service. */
    public abstract String s();

    public abstract boolean t();

    public abstract boolean u();
}
