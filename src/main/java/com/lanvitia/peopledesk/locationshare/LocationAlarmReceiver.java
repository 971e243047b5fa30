package com.lanvitia.peopledesk.locationshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Woken by the live location alarm (AutoUtils); hands the work to MyJobIntentService.
 */
public class LocationAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent work = new Intent();
        work.putExtra("FROM", MyJobIntentService.TRACK_LOCATION);
        MyJobIntentService.enqueueWork(context, work);
    }
}
