package com.lanvitia.peopledesk.interfaces;

import android.view.View;

/**
 * A list row click: the clicked view (may be null) and the row position.
 */
public interface OnItemRecycleViewClickListener {

    void onItemClick(View v, int position);
}
