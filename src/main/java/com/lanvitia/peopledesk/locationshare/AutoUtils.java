package com.lanvitia.peopledesk.locationshare;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;

/**
 * Live location sharing while the dashboard asks for it (location_tracking): a repeating alarm,
 * every LOCATION_INTERVAL minutes, has LocationAlarmReceiver record the device's position (see
 * MyJobIntentService). Signing out or the dashboard turning tracking off cancels the alarm.
 */
public class AutoUtils {

    /** Preference key: the dashboard's attendance row (JSON) the tracking belongs to. */
    public static final String ATTENDANCE_DATA = "com_lanvitia_people_deskattendance_data";
    /** Preference key: minutes between two recorded positions, as the dashboard sent it. */
    public static final String LOCATION_INTERVAL = "com_lanvitia_people_desklocation_interval";

    private static final int ALARM_REQUEST_CODE = 7301;
    /** The interval used while none (or no positive one) was sent. */
    private static final int DEFAULT_INTERVAL_MINUTES = 15;

    private static PendingIntent alarmIntent(Context context) {
        Intent intent = new Intent(context, LocationAlarmReceiver.class);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context.getApplicationContext(), ALARM_REQUEST_CODE, intent, flags);
    }

    /**
     * (Re)starts the repeating alarm with the stored interval; the first position is recorded
     * one interval from now.
     */
    public static void setLocationInterval(Context context) {
        int minutes;
        try {
            minutes = Integer.parseInt(LanvitiaPreferenceManager.getString(LOCATION_INTERVAL, "").trim());
        } catch (NumberFormatException e) {
            minutes = DEFAULT_INTERVAL_MINUTES;
        }
        if (minutes <= 0) {
            minutes = DEFAULT_INTERVAL_MINUTES;
        }
        long intervalMillis = minutes * 60L * 1000L;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        PendingIntent pendingIntent = alarmIntent(context);
        alarmManager.cancel(pendingIntent);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + intervalMillis, intervalMillis, pendingIntent);
    }

    /**
     * Stops the repeating alarm.
     */
    public static void setCancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent(context));
        }
    }
}
