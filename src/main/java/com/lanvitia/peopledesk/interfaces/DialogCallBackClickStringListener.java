package com.lanvitia.peopledesk.interfaces;

import android.content.DialogInterface;

/**
 * Selection in a dialog that also hands back the picked item as a JSON string.
 */
public interface DialogCallBackClickStringListener {

    void onSelect(DialogInterface dialog, int position, String jsonString);
}
