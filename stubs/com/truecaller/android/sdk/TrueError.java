/*
 * Stand-in for the Truecaller SDK 2.x error (TrueError): the Truecaller app and SDK aren't here;
 * why getUserProfile could not share a profile.
 */
package com.truecaller.android.sdk;

public class TrueError {

    /** The SDK can't be used on this device (no Truecaller app to share a profile). */
    public static final int ERROR_TYPE_NOT_USABLE = 0;

    private final int errorType;

    public TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
