/*
 * Counts steps in a background service from one source chosen at start: the hardware step counter,
 * else the step detector, else the raw accelerometer fed through SteepDetector, which calls back
 * into step(). Each count is kept in the "stepCount" preference, and DSUtils.callDSService is
 * called after each step-sensor or detector update. The service also listens to the shared
 * preferences, so any key change rebuilds the foreground notification that shows progress against
 * the daily minimum from the stored dashboard JSON. onStartCommand must run first because it
 * creates mBuilder and mNotificationManager, which updateNotification relies on. If START_FLAG is
 * not true, or the stored target is zero or less, it tears everything down at once.
 */
package com.lanvitia.peopledesk.digitalsupervisor.stepstracker.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.digitalsupervisor.DSUtils;
import com.lanvitia.peopledesk.digitalsupervisor.stepstracker.SteepDetector;
import com.lanvitia.peopledesk.digitalsupervisor.stepstracker.StepListener;
import com.lanvitia.peopledesk.models.dashboard.DashboardResult;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Foreground service that counts steps and shows the progress in a notification
 */
public class StepCounter extends Service implements SensorEventListener, SharedPreferences.OnSharedPreferenceChangeListener, StepListener {


    /**
     * The same id is used for startForeground and notify, so each update replaces the one
     * notification.
     */
    private static final Integer NOTIFICATION_ID = 7837;
    private final IBinder mBinder = new MyBinder();
    /**
     * Set only in onStartCommand; it stays empty when none of the three sensor features is
     * present.
     */
    public String sensorType = "";
    /**
     * Created only in the accelerometer branch, which is also the only branch that registers
     * accelerometer events, so onSensorChanged reaches it only when it exists.
     */
    private SteepDetector simpleSteep = null;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        NativeUtils.ErrorLog("service", "onStartCommand");
        // Defaults to false, so a sticky restart, which delivers a null intent, ends in the stop
        // path below.
        boolean startAttendance = false;
        if (intent != null && intent.hasExtra("START_FLAG")) {
            startAttendance = intent.getBooleanExtra("START_FLAG", false);
        }
        // A new builder on every start command, on the "step_counter" channel that
        // updateNotification creates; later updateNotification(false) calls reuse it.
        mBuilder = new NotificationCompat.Builder(this, "step_counter");
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        SensorManager mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Branch order sets priority: counter, then detector, then accelerometer; the first two
        // also need the activity recognition permission.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER) &&
                NativeUtils.checkPermission(this, LanvitiaBaseActivity.permissionActivityRecognition)) {
            NativeUtils.ErrorLog("StepCounter", "stepcounter");
            sensorType = "stepcounter";
            if (mSensorManager != null) {
                // Clears any registration left from an earlier start before registering again.
                mSensorManager.unregisterListener(this);
            }
            // The trailing 0 is the maximum report latency, so events are delivered without
            // batching.
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), SensorManager.SENSOR_DELAY_NORMAL, 0);
        } else if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR) &&
                NativeUtils.checkPermission(this, LanvitiaBaseActivity.permissionActivityRecognition)) {
            NativeUtils.ErrorLog("StepCounter", "stepdetector");
            sensorType = "stepdetector";
            if (mSensorManager != null) {
                mSensorManager.unregisterListener(this);
            }
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR), SensorManager.SENSOR_DELAY_NORMAL, 0);
        } else if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
            NativeUtils.ErrorLog("StepCounter", "accelerometer");
            sensorType = "accelerometer";
            // A fresh detector per start, with this service as its listener so detected steps
            // arrive in step().
            simpleSteep = new SteepDetector();
            simpleSteep.registerListener(this);
            if (mSensorManager != null) {
                mSensorManager.unregisterListener(this);
            }
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL, 0);
        }

        // The notification is posted, and on Android O and later made foreground, before the stop
        // check below runs.
        updateNotification(true);

        SharedPreferences sharedPreferences = LanvitiaPreferenceManager.getPreferenceManager();
        if (sharedPreferences != null) {
            // Registered after the builder is set up, so change callbacks always find mBuilder.
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }
        // Stop when not started explicitly or when no step target is set
        String miniValue = LanvitiaPreferenceManager.getString("com_lanvitia_people_deskdigital_super_data", "");
        // An empty stored string is replaced with "{}" so the parser always receives JSON.
        DashboardResult.Dashboard dsFeatureData = NativeUtils.jsonToPojoParser(miniValue.equals("") ? "{}" : LanvitiaPreferenceManager.getString("com_lanvitia_people_deskdigital_super_data", ""), DashboardResult.Dashboard.class);

        // If parsing yields null while the flag is true, the service keeps running.
        if (!startAttendance || (dsFeatureData != null && dsFeatureData.getMinNumberOfSteps() <= 0)) {
            if (sharedPreferences != null) {
                sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            }
            if (mSensorManager != null) {
                mSensorManager.unregisterListener(this);
            }
            // With the manager cleared, any later updateNotification skips notify.
            mNotificationManager = null;
            stopForeground(true);
            stopSelf();
        }
        // Asks the system to recreate the service after it is killed; that restart carries no
        // START_FLAG, so it stops again.
        return START_STICKY;
    }


    /**
     * Class that can be used to return an instance of this service from a bound connection
     */
    public class MyBinder extends Binder {
        //Return an instance of this service so that activities can use its functions
        public StepCounter getService() {
            // Hands back the outer service instance so a bound activity can call its public
            // members directly.
            return StepCounter.this;
        }
    }

    /**
     * Used when binding to the service in the activity to also return the mBinder for interaction between service and activity
     *
     * @param intent - don't care
     * @return - IBinder to the MyBinder class so that activities can invoke its functions on the service
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        SensorManager mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        SharedPreferences sharedPreferences = LanvitiaPreferenceManager.getPreferenceManager();
        if (sharedPreferences != null) {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        }
        super.onDestroy();
    }


    /**
     * Rebuilds the notification from stored values each time. The flags set when isFirstTime is
     * true stay on mBuilder for later rebuilds.
     */
    private void updateNotification(boolean isFirstTime) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Creating a channel with an existing id does not duplicate it, so repeating this on
            // every update is harmless.
            NotificationChannel mChannel = new NotificationChannel("step_counter", getString(R.string.noti_channel_default), NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            List<NotificationChannel> channelList = new ArrayList<>();
            channelList.add(mChannel);

            if (mNotificationManager != null)
                mNotificationManager.createNotificationChannels(channelList);
            mBuilder.setChannelId("step_counter");
        }
        mBuilder.setContentTitle("Steps to be completed today");
        RemoteViews customNotificationStepsView = new RemoteViews("com.qcollect", R.layout.row_steps_notification);
        // The greeting takes the employee name from the stored employee-details JSON.
        customNotificationStepsView.setTextViewText(R.id.tv_user_name, "Hey " + LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_name") + "!");
        customNotificationStepsView.setTextViewText(R.id.tv_push_title, "Steps to be completed today");
        customNotificationStepsView.setTextViewText(R.id.tv_push_count, "" + LanvitiaPreferenceManager.getInteger("stepCount", 0));

        // Show the remaining steps against the daily target
        String miniValue = LanvitiaPreferenceManager.getString("com_lanvitia_people_deskdigital_super_data", "");
        DashboardResult.Dashboard dsFeatureData = NativeUtils.jsonToPojoParser(miniValue.equals("") ? "{}" : LanvitiaPreferenceManager.getString("com_lanvitia_people_deskdigital_super_data", ""), DashboardResult.Dashboard.class);
        if (dsFeatureData != null) {
            // Remaining steps are the target minus stepCount; target 5000 with 1200 counted shows
            // "Need 3800", and 5200 counted would show "Need -200".
            mBuilder.setContentText("Need " + (dsFeatureData.getMinNumberOfSteps() - LanvitiaPreferenceManager.getInteger("stepCount", 0)) + " steps to be reached to complete today's target");

            customNotificationStepsView.setTextViewText(R.id.tv_push_desc, "Need " + (dsFeatureData.getMinNumberOfSteps() - LanvitiaPreferenceManager.getInteger("stepCount", 0)) + " steps to be reached to complete today's target");
            customNotificationStepsView.setTextViewText(R.id.tv_push_total_count, " Out of " + dsFeatureData.getMinNumberOfSteps());
        }

        mBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomBigContentView(customNotificationStepsView);
        Notification note = null;
        if (isFirstTime) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                mBuilder.setSmallIcon(R.mipmap.notify_icon);
            else
                mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            // Only-alert-once keeps the frequent step-driven notify calls from sounding again.
            mBuilder.setPriority(Notification.PRIORITY_MAX);
            mBuilder.setOngoing(true);
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            mBuilder.setAutoCancel(false);
            mBuilder.setOnlyAlertOnce(true);
            note = mBuilder.build();
        } else {
            note = mBuilder.build();
        }
        // Below Android O the notification is only posted through notify and the service is not
        // made foreground.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_ID, note);
        }
        if (mNotificationManager != null)
            mNotificationManager.notify(NOTIFICATION_ID, note);

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each case matches the sensor type registered in one of the onStartCommand branches.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_STEP_DETECTOR:
                // The step detector fires once per step, so each event adds one.
                LanvitiaPreferenceManager.setInteger("stepCount", LanvitiaPreferenceManager.getInteger("stepCount", 0) + 1);
                DSUtils.callDSService(this);
                break;
            case Sensor.TYPE_STEP_COUNTER:
                // The step counter reports cumulative steps since boot. When stepCount is below 1,
                // the current reading becomes the baseline in stepCountTotal and stepCount starts
                // at 1.
                int lastStoredSteps = LanvitiaPreferenceManager.getInteger("stepCount", 0);
                int totalStored = LanvitiaPreferenceManager.getInteger("stepCountTotal", 0);
                if (lastStoredSteps < 1) {
                    LanvitiaPreferenceManager.setInteger("stepCount", 1);
                    LanvitiaPreferenceManager.setInteger("stepCountTotal", (int) event.values[0]);
                } else {
                    // Count is reading minus baseline: baseline 10000 and reading 10250 give 250.
                    // A result below 1 makes the next event take a new baseline.
                    LanvitiaPreferenceManager.setInteger("stepCount", (int) event.values[0] - totalStored);
                }
                DSUtils.callDSService(this);
                break;
            case Sensor.TYPE_ACCELEROMETER:
                // Passes the event time in nanoseconds and the x, y, z acceleration to the
                // detector, which calls step() when it recognises a step.
                simpleSteep.updateAccel(event.timestamp, event.values[0], event.values[1], event.values[2]);
                break;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        // Fires for any key, including this class's own stepCount writes, so every counted step
        // refreshes the notification.
        updateNotification(false);
    }

    @Override
    public void step(long timeNs) {
        // Same one-step increment as the step-detector branch, here driven by the accelerometer
        // detector.
        LanvitiaPreferenceManager.setInteger("stepCount", LanvitiaPreferenceManager.getInteger("stepCount", 0) + 1);
        NativeUtils.ErrorLog("StepCounter", "onSensorChanged-step-" + LanvitiaPreferenceManager.getInteger("stepCount", 0));
        DSUtils.callDSService(this);
    }
}
