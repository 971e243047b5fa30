/*
 * Stand-in for Google Play services' ApiException: the Play services host isn't here; the
 * location settings stand-in fails its Task with one of these.
 */
package com.google.android.gms.common.api;

/** A failed Play services call, with the status that says why. */
public class ApiException extends Exception {

    protected final Status mStatus;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
        this.mStatus = status;
    }

    public int getStatusCode() {
        return mStatus.getStatusCode();
    }
}
