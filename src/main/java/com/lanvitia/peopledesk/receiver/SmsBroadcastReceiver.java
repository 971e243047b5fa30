package com.lanvitia.peopledesk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.lanvitia.peopledesk.authentication.FirstTimeMobileActivity;
import com.lanvitia.peopledesk.authentication.LoginActivity;

/**
 * Receives the SMS retriever's broadcast while a sign-in screen waits for its OTP, and hands the
 * whole SMS text to whichever of those screens is showing (its updateOtp reads the OTP out of
 * it). A timed-out wait is ignored: the user types the OTP instead.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Status status = extras.getParcelable(SmsRetriever.EXTRA_STATUS);
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS) {
            return;
        }
        String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        if (message == null) {
            return;
        }
        LoginActivity loginActivity = LoginActivity.loginInstance();
        if (loginActivity != null) {
            loginActivity.updateOtp(message);
        }
        FirstTimeMobileActivity firstTimeMobileActivity = FirstTimeMobileActivity.loginInstance();
        if (firstTimeMobileActivity != null) {
            firstTimeMobileActivity.updateOtp(message);
        }
    }
}
