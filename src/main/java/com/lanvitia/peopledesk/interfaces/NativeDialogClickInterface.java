package com.lanvitia.peopledesk.interfaces;

import android.app.Dialog;

/**
 * Buttons of dialogs that hand back the Dialog itself (e.g. ForceUpdateDialog).
 */
public interface NativeDialogClickInterface {

    void onPositive(Dialog dialog);

    void onNegative(Dialog dialog);
}
