package com.lanvitia.peopledesk.beats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.lanvitia.peopledesk.StandInTestBase;
import com.lanvitia.peopledesk.standin.RetailState;
import com.lanvitia.peopledesk.teamleader.shiftroaster.Ui;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;

import java.util.TimeZone;

/**
 * What the beat tests share: the phone is in India (the company's zone, so the app's today is the
 * server's), library caches of earlier tests are cleared, and the dialogs, forms and camera are
 * worked as a user does.
 */
public abstract class BeatsTestBase extends StandInTestBase {

    protected final String today = java.time.LocalDate.now(java.time.ZoneId.of("Asia/Kolkata")).toString();
    private TimeZone zone;

    @Before
    public void inIndia() throws Exception {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void back() {
        TimeZone.setDefault(zone);
    }

    /** Signs in and opens the beat tab; the queue of started screens is emptied. */
    protected Activity beatTab(String user, String password) throws Exception {
        Activity dashboard = signIn(user, password);
        settle();
        shadowOf(dashboard).clearNextStartedActivities();
        click(dashboard, "ll_beat");
        settle();
        return dashboard;
    }

    protected RetailState retail() {
        return RetailState.of(server.state());
    }

    /** The shown dialog's row with this text, tapped. */
    protected void pick(String text) throws Exception {
        assertTrue(text + " in " + Ui.dialogText(), Ui.tapText(Ui.root(Ui.dialog()), text));
        settle();
    }

    /** The shown alert's text; the alert closed. */
    protected String closeAlert() throws Exception {
        String text = Ui.dialogText();
        Ui.dialog().dismiss();
        settle();
        return text;
    }

    /** Taps the alert's OK, as the user does; returns its text. */
    protected String ok() throws Exception {
        String text = Ui.dialogText();
        Ui.click(Ui.root(Ui.dialog()), "tv_ok");
        settle();
        return text;
    }

    /** The form's question row at this position. */
    protected static View question(Activity form, int position) {
        return Ui.row(Ui.root(form), "rv_survey_questions", position);
    }

    /** The camera screen, its photo taken by the camera app (a JPEG written where it asked). */
    protected void takePhoto(Activity camera) throws Exception {
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.write(new java.io.File(camera.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES),
                output.getLastPathSegment()).toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        settle();
    }
}
