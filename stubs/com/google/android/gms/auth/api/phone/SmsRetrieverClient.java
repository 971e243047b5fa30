/*
 * Stand-in for Google Play services' SmsRetrieverClient: the Play services host, which reads the
 * incoming SMS for the app, isn't here. Starting the retriever opens a five-minute wait; no SMS
 * source exists on this machine, so unless an SMS_RETRIEVED broadcast is sent with the message
 * (as the host would), the wait ends with a TIMEOUT broadcast, as the real service's does.
 */
package com.google.android.gms.auth.api.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class SmsRetrieverClient {

    /** How long one start of the retriever waits for an SMS. */
    static final long WAIT_MILLIS = 5 * 60 * 1000L;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The pending timeout of the current wait; a new start replaces it. */
    private static Runnable pendingTimeout;

    private final Context context;

    SmsRetrieverClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Starts (or restarts) the wait for an SMS; the task succeeds once the wait is on. When the
     * wait ends without a message, SMS_RETRIEVED_ACTION goes to this app with a TIMEOUT status.
     */
    public Task<Void> startSmsRetriever() {
        final String packageName = context.getPackageName();
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                synchronized (SmsRetrieverClient.class) {
                    if (pendingTimeout != this) {
                        return;
                    }
                    pendingTimeout = null;
                }
                Bundle extras = new Bundle();
                extras.putParcelable(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.TIMEOUT));
                Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
                intent.setPackage(packageName);
                intent.putExtras(extras);
                context.sendBroadcast(intent);
            }
        };
        synchronized (SmsRetrieverClient.class) {
            if (pendingTimeout != null) {
                MAIN.removeCallbacks(pendingTimeout);
            }
            pendingTimeout = timeout;
        }
        MAIN.postDelayed(timeout, WAIT_MILLIS);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
