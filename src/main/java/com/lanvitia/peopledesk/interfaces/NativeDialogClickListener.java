package com.lanvitia.peopledesk.interfaces;

import android.content.DialogInterface;

/**
 * Positive and negative buttons of the app's alert dialogs (NativeUtils.callNativeAlert,
 * commonHepAlertCallBack, DialogCommonAlertError). The dialog is handed back so the caller decides
 * when to dismiss it.
 */
public interface NativeDialogClickListener {

    void onPositive(DialogInterface dialog);

    void onNegative(DialogInterface dialog);
}
