package com.lanvitia.peopledesk.interfaces;

import android.app.Dialog;

/**
 * The survey's mobile/email verification dialog: OTP entered, resend asked, or edit of the
 * number/address asked.
 */
public interface SurveyOtpDialogInterface {

    void onReceive(Dialog dialog, String otp, boolean isEmail);

    void OnResendOtp(Dialog dialog, boolean isEmail);

    void OnEdit(Dialog dialog, boolean isEmail);
}
