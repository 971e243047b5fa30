package com.lanvitia.peopledesk.interfaces;

/**
 * The calendar filter picked: its id, label and the from/to dates.
 */
public interface OnCustomFilterCallBack {

    void onItemClick(String calenderId, String calenderValue, String calenderFromDate, String calenderToDate);
}
