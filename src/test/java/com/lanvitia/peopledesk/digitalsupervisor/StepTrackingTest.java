package com.lanvitia.peopledesk.digitalsupervisor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.digitalsupervisor.stepstracker.services.StepCounter;
import com.lanvitia.peopledesk.standin.AttendanceEndpoints;
import com.lanvitia.peopledesk.tasks.TasksDsTestBase;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.TimeZone;

/**
 * Steps counted by the StepCounter service from the phone's step
 * counter are sent every 50 steps and stored; the task list shows them; the sync button sends the
 * count at once; reaching the day's target sends the last count and stops the tracking.
 * The tracking starts with the dashboard's load (its digital supervisor and attendance cards).
 */
public class StepTrackingTest extends TasksDsTestBase {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private TimeZone savedZone;
    private Application app;
    private Sensor counter;
    private String endTime;
    private LocalDate checkInDay;
    private Activity home;

    @Before
    public void deviceZone() {
        savedZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(DigitalSupervisorTest.ZONE));
        DigitalSupervisorTest.zoneOfSharedFormats();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    /** The phone takes a step-counter reading (a running total since boot). */
    private void walked(float total) throws Exception {
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{total})
                        .setTimestamp(System.nanoTime()).build());
        settle();
    }

    /** The day the steps are sent for: the check-in's (an hour ago), yesterday for one made before midnight. */
    private String today() {
        return checkInDay.toString();
    }

    /**
     * NW1001 checked in an hour ago on a shift that ends in six hours; the company has the digital
     * supervisor card. The dashboard's load starts the tracking (DSUtils.callDSService); the phone
     * runs the StepCounter it is asked to start. Returns the service.
     */
    private StepCounter trackingStarted(String sensorFeature, int sensorType) throws Exception {
        LocalDateTime shift = LocalDateTime.now(DigitalSupervisorTest.ZONE).minusHours(2).withSecond(0).withNano(0);
        checkInDay = LocalDateTime.now(DigitalSupervisorTest.ZONE).minusMinutes(60).toLocalDate();
        AttendanceEndpoints.forgetRecentDays(server.state(), "NW1001"); // before 2 AM the shift opened yesterday, a seeded past day
        AttendanceEndpoints.setShift(server.state(), "NW1001", shift.toLocalTime(), shift.toLocalTime().plusHours(8));
        AttendanceEndpoints.checkedInMinutesAgo(server.state(), "NW1001", 60);
        endTime = shift.plusHours(8).format(TIME);
        homeSettings().getAsJsonArray("cards").add("digital_supervisor");
        shadowOf(app.getPackageManager()).setSystemFeature(sensorFeature, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        counter = ShadowSensor.newInstance(sensorType);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(counter);

        home = home("NW1001", "Welcome@123");
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(StepCounter.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("START_FLAG", false));
        StepCounter service = Robolectric.buildService(StepCounter.class, start).create().startCommand(0, 1).get();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, StepCounter.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        shadowOf(app).setComponentNameAndServiceForBindService(running.service, service.onBind(start));
        return service;
    }

    @Test
    public void stepsCountedSentShownSyncedAndStoppedAtTheTarget() throws Exception {
        StepCounter service = trackingStarted(PackageManager.FEATURE_SENSOR_STEP_COUNTER, Sensor.TYPE_STEP_COUNTER);
        assertEquals("stepcounter", service.sensorType);
        // The shift-end alarm, set through the dashboard's context.
        ShadowAlarmManager.ScheduledAlarm shiftEnd = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(java.sql.Timestamp.valueOf(endTime).getTime(), shiftEnd.getTriggerAtMs());

        walked(2000); // the first reading is the baseline
        walked(2030);
        assertEquals(0, store().dsSteps("NW1001", today()));
        walked(2080); // 80 steps: sent (every 50 new steps)
        assertEquals(80, store().dsSteps("NW1001", today()));
        walked(2100); // 100: only 20 new, kept on the phone
        assertEquals(80, store().dsSteps("NW1001", today()));

        DigitalSupervisorActivity list = fromHomeCard(home, "DigitalSupervisorViewHolder", "ll_content");
        RecyclerView rows = (RecyclerView) view(list, "rv_task_list");
        assertEquals("Steps to be Taken", ((TextView) inRow(rows, 0, "tv_name")).getText().toString());
        assertEquals("Need 420 steps to be reached to complete today's target", ((TextView) inRow(rows, 0, "tv_value")).getText().toString());
        inRow(rows, 0, "tv_sync_data").performClick(); // sync sends the 100 now
        settle();
        assertEquals(100, store().dsSteps("NW1001", today()));
        assertEquals("Need 400 steps to be reached to complete today's target", ((TextView) inRow(rows, 0, "tv_value")).getText().toString());

        walked(2500); // 500: the day's target, the last count is sent and tracking stops
        assertEquals(500, store().dsSteps("NW1001", today()));
        assertTrue(shadowOf(shiftEnd.operation).isCanceled()); // the alarm is called off
        Intent last = null;
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            last = i;
        }
        assertFalse(last.getBooleanExtra("START_FLAG", true)); // the service is told to stop
        assertEquals(0, LanvitiaPreferenceManager.getInteger("stepCount", -1));
        assertEquals("", LanvitiaPreferenceManager.getString("com_lanvitia_people_deskdigital_super_data", "x"));
    }

    /** Without step sensors the accelerometer is read: about two steps a second of walking. */
    @Test
    public void stepsFromTheAccelerometer() throws Exception {
        StepCounter service = trackingStarted(PackageManager.FEATURE_SENSOR_ACCELEROMETER, Sensor.TYPE_ACCELEROMETER);
        assertEquals("accelerometer", service.sensorType);
        long t = 0;
        for (int i = 0; i < 50 * 30; i++, t += 20_000_000L) { // 30 s at 50 readings a second
            float up = 9.81f + 3f * (float) Math.sin(2 * Math.PI * 2 * i / 50.0);
            service.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{0.3f, up, 0.5f})
                    .setTimestamp(t).build());
        }
        settle();
        int counted = LanvitiaPreferenceManager.getInteger("stepCount", 0);
        assertTrue(String.valueOf(counted), counted >= 55 && counted <= 62);
        int sent = store().dsSteps("NW1001", today());
        assertTrue(sent + " of " + counted, sent >= 50 && sent <= counted && counted - sent < 50);
    }
}
