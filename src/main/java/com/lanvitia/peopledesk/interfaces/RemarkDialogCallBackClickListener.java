package com.lanvitia.peopledesk.interfaces;

import android.content.DialogInterface;

/**
 * A dialog that hands back a text value: an entered remark, or the chosen action name
 * (e.g. "CALL", "EMAIL", "WHATSAPP").
 */
public interface RemarkDialogCallBackClickListener {

    void onSelect(DialogInterface dialog, String value);
}
