package com.lanvitia.peopledesk.interfaces;

import android.content.DialogInterface;

/**
 * Selection in a dialog: the position picked in a list dialog, or the button index
 * (0 = cancel/negative, 1 = ok/positive) in the two-button dialogs.
 */
public interface DialogCallBackClickListener {

    void onSelect(DialogInterface dialog, int position);
}
