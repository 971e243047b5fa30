package com.lanvitia.peopledesk.interfaces;

import android.view.View;

import java.util.HashMap;

/**
 * A row click that also hands back the row's data as key/value pairs.
 */
public interface OnItemCallBackRvClickListener {

    void onItemClick(View v, int position, HashMap<String, String> selectedData);
}
