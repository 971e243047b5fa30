package com.lanvitia.peopledesk.checkin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.SplashActivity;
import com.lanvitia.peopledesk.StandInTestBase;
import com.lanvitia.peopledesk.language.LanguageSelectionActivity;
import com.lanvitia.peopledesk.standin.AttendanceEndpoints;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/** Attendance tests: the device in the seeded company's zone, shifts around now, a location fix, dialogs. */
public abstract class AttendanceTestBase extends StandInTestBase {

    protected static final ZoneId ZONE = ZoneId.of("Asia/Kolkata");
    /** Head Office, Indiranagar (place 11, geofence 200 m), NW1001's branch. */
    public static final double OFFICE_LAT = 12.9784, OFFICE_LON = 77.6408;
    private TimeZone savedZone;

    @Before
    public void deviceZone() {
        savedZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(ZONE));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    /**
     * Signs in from the splash screen and opens the screen login goes on to (the dashboard), past
     * the first-run language screen the login screen also starts.
     */
    protected Activity home(String userId, String password) throws Exception {
        Activity login = next(open(SplashActivity.class));
        type(login, "tiet_user_name", userId);
        type(login, "tiet_password", password);
        click(login, "tv_login");
        settle();
        Intent started;
        while ((started = shadowOf(login).getNextStartedActivity()) != null) {
            if (!started.getComponent().getClassName().equals(LanguageSelectionActivity.class.getName())) {
                return open(started);
            }
        }
        return null;
    }

    /**
     * Gives the employee a shift that started the given minutes ago (negative: starts later) and
     * lasts lengthMinutes; the employee's seeded past days are cleared so that they don't stand
     * for this shift's days.
     */
    protected void shiftStarted(String userId, int minutesAgo, int lengthMinutes) {
        AttendanceEndpoints.forgetRecentDays(server.state(), userId);
        LocalTime start = LocalTime.now(ZONE).withSecond(0).withNano(0).minusMinutes(minutesAgo);
        AttendanceEndpoints.setShift(server.state(), userId, start, start.plusMinutes(lengthMinutes));
    }

    /** Grants location and puts the device at the point (the platform location the app's location client reads). */
    public static void standAt(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The record of the employee's current shift on the server. */
    protected JsonObject record(String userId) {
        return AttendanceEndpoints.currentRecord(server.state(), userId);
    }

    /** The attendance card's view in the dashboard's home list. */
    protected static View card(Activity dashboard, String idName) {
        layout(dashboard.getWindow().getDecorView());
        return view(dashboard, idName);
    }

    /**
     * Answers the camera app CameraActivity started: a real JPEG (width x height) written where
     * the camera was asked to put it, then RESULT_OK.
     */
    protected static void takePhoto(Activity camera, int width, int height) throws Exception {
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File dir = camera.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File photo = new File(dir == null ? camera.getFilesDir() : dir, out.getLastPathSegment());
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "jpg", photo);
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new fix once the location client's update interval (10 s) has passed: the device has moved. */
    protected void moveTo(double lat, double lon) {
        pass(Duration.ofSeconds(11));
        standAt(lat, lon);
    }

    /** Taps the shown text on the screen (through its nearest clickable parent). */
    protected static void tapText(Activity activity, String text) {
        layout(activity.getWindow().getDecorView());
        View v = findText(activity.getWindow().getDecorView(), text);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the date picker dialog on top to the day and confirms it. */
    protected static void pickDate(java.time.LocalDate day) {
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) dialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the time picker dialog on top to the time and confirms it. */
    protected static void pickTime(LocalTime time) {
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) dialog();
        picker.updateTime(time.getHour(), time.getMinute());
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the dialog on top: a platform alert's message, or the app's alert text. */
    protected static String alert() {
        Dialog d = dialog();
        if (d == null || !d.isShowing()) {
            return "";
        }
        if (d instanceof AlertDialog) {
            return String.valueOf(shadowOf((AlertDialog) d).getMessage());
        }
        TextView text = d.findViewById(R.id.tv_desc_alert);
        return text == null ? "" : text.getText().toString();
    }

    /** Taps the dialog's button: an alert's positive/negative button, or the app alert's OK. */
    protected static void answer(boolean yes) {
        Dialog d = dialog();
        if (d instanceof AlertDialog) {
            ((AlertDialog) d).getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        } else {
            d.findViewById(R.id.tv_ok).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of the list dialog on top (ListDialog, StatusSelectionDialog). */
    public static void pick(int row) {
        Dialog d = dialog();
        RecyclerView list = d.findViewById(R.id.rv_dialog_text);
        layout(d.getWindow().getDecorView());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        holder.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a view tree out (lists in dialogs and rows get their children). */
    protected static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, Math.max(root.getMeasuredHeight(), 1));
    }

    /** Lets the main looper's clock run (delayed posts such as the success sheet's redirect). */
    protected static void pass(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }
}
