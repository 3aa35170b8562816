/*
 * Stand-in for Play services' Status: the outcome of a call to a service, as the obfuscated build
 * names its fields (a the status code, b the message, d the connection problem if any).
 */
package com.google.android.gms.common.api;

import unnamed.ResolutionInfo;

public final class Status {
    public final int a;
    public final String b;
    public final ResolutionInfo d;

    public Status(int a, String b, ResolutionInfo d) {
        this.a = a;
        this.b = b;
        this.d = d;
    }
}
