/*
 * Stand-in for Google Play services' common API status codes (CommonStatusCodes): the Play
 * services host isn't here; these are the codes the app and the other stand-ins use.
 */
package com.google.android.gms.common.api;

/** Status codes shared by the Play services APIs. */
public class CommonStatusCodes {
    /** The operation succeeded; the barcode screen also returns it as its result code. */
    public static final int SUCCESS = 0;
    /** The user must act (e.g. turn location on) before the operation can go ahead. */
    public static final int RESOLUTION_REQUIRED = 6;
    /** The operation failed for a reason the caller can't fix. */
    public static final int ERROR = 13;
    /** The operation timed out (e.g. no SMS arrived while the SMS retriever listened). */
    public static final int TIMEOUT = 15;

    protected CommonStatusCodes() {
    }
}
