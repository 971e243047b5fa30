/*
 * Stand-in for Google Play services' SMS Retriever entry point (SmsRetriever): the Play services
 * host, which reads incoming SMS for the app, isn't here. Gives the client and the broadcast's
 * action and extra names.
 */
package com.google.android.gms.auth.api.phone;

import android.content.Context;

public final class SmsRetriever {

    /** Broadcast sent to the app when a matching SMS arrived or the wait timed out. */
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    /** The broadcast's Status extra (a common.api.Status: SUCCESS or TIMEOUT). */
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    /** The broadcast's extra holding the full SMS text, present with status SUCCESS. */
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    private SmsRetriever() {
    }

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient(context);
    }
}
