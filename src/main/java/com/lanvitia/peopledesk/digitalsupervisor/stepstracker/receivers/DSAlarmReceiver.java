package com.lanvitia.peopledesk.digitalsupervisor.stepstracker.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvitia.peopledesk.digitalsupervisor.DSUtils;

/**
 * Fires at the end of the shift (the exact alarm, request code 7838, that DSUtils sets from the
 * attendance end time). DSUtils.callDSService then finds the shift over, sends the last step
 * count and stops the step tracking.
 */
public class DSAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DSUtils.callDSService(context);
    }
}
