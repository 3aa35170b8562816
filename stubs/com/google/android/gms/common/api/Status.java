/*
 * Stand-in for Play services' Status: the outcome of a call to a service (its status code, its
 * message and the connection problem if any).
 */
package com.google.android.gms.common.api;

import unnamed.ResolutionInfo;

public final class Status {
    public final int statusCode;
    public final String statusMessage;
    public final ResolutionInfo resolution;

    public Status(int statusCode, String statusMessage, ResolutionInfo resolution) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.resolution = resolution;
    }
}
