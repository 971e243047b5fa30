/*
 * Stand-in for Google Play services' ResolvableApiException: the Play services host isn't here, so
 * the resolution is the platform screen that fixes the problem (for location settings, the
 * system's location source settings), started for a result like the real resolution dialog.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

/** An ApiException (status RESOLUTION_REQUIRED) that carries the screen that resolves it. */
public class ResolvableApiException extends ApiException {

    private final Intent resolution;

    public ResolvableApiException(Status status, Intent resolution) {
        super(status);
        this.resolution = resolution;
    }

    /**
     * Starts the resolution screen; its answer comes back to the activity's onActivityResult with
     * the given request code.
     */
    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        PendingIntent pending = PendingIntent.getActivity(activity, requestCode, resolution,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        activity.startIntentSenderForResult(pending.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
