package com.lanvitia.peopledesk.interfaces;

import android.app.Dialog;

/**
 * A reason dialog: the picked reason id and the typed remark.
 */
public interface ShuffleNotifyUserDialogInterface {

    void onReceive(Dialog dialog, String id, String remark);
}
