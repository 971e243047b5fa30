package com.lanvitia.peopledesk.interfaces;

import android.app.Dialog;

/**
 * The login OTP dialog: the entered OTP, or a resend request (resendFlag 1).
 */
public interface OTPDialogInterface {

    void onReceive(Dialog dialog, String otp, int resendFlag);
}
