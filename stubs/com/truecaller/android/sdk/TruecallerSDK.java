/*
 * Stand-in for the Truecaller SDK 2.x entry point (TruecallerSDK): the Truecaller app and SDK
 * (a sign-in service) aren't here, so the SDK reports itself as not usable and the app takes its
 * own OTP path; a profile request is answered with a failure through the scope's callback.
 */
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class TruecallerSDK {

    private static TruecallerSDK instance;

    private final TruecallerSdkScope scope;

    private TruecallerSDK(TruecallerSdkScope scope) {
        this.scope = scope;
    }

    /** Sets the SDK up with the scope (its callback answers later profile requests). */
    public static synchronized void init(TruecallerSdkScope scope) {
        instance = new TruecallerSDK(scope);
    }

    /** The SDK set up by init; before any init, one with no callback. */
    public static synchronized TruecallerSDK getInstance() {
        if (instance == null) {
            instance = new TruecallerSDK(null);
        }
        return instance;
    }

    /** Never usable: there is no Truecaller app on this machine to share a profile. */
    public boolean isUsable() {
        return false;
    }

    /**
     * Asks for the user's profile. Not being usable, the SDK answers on the main thread with
     * onFailureProfileShared(ERROR_TYPE_NOT_USABLE) through the scope's callback.
     */
    public void getUserProfile(Activity activity) {
        final ITrueCallback callback = scope != null ? scope.callback : null;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onFailureProfileShared(new TrueError(TrueError.ERROR_TYPE_NOT_USABLE)));
    }

    /**
     * Hands the SDK an activity result; returns whether it was the SDK's own consent-screen
     * result. The SDK never starts that screen here, so it is never its own.
     */
    public boolean onActivityResultObtained(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
