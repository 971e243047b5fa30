package com.lanvitia.peopledesk.beats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.StandInTestBase;
import com.lanvitia.peopledesk.beats.customsurvey.BeatCustomSurvey;
import com.lanvitia.peopledesk.standin.RetailState;
import com.lanvitia.peopledesk.teamleader.shiftroaster.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.TimeZone;

/**
 * The activity form (BeatCustomSurvey, issue 22) in the modes the beat screens outside this commit
 * open it in, with the extras they pass on from the beat tab's tiles: a custom activity (needs a
 * check-in at the outlet, pages its questions, keeps unfinished answers on the phone, once a day),
 * its video responses, a task and a new task.
 */
public class BeatFormsTest extends StandInTestBase {

    private TimeZone zone;
    private final String today = java.time.LocalDate.now(java.time.ZoneId.of("Asia/Kolkata")).toString();

    @Before
    public void inIndia() throws Exception {
        Ui.freshLibraryStatics();
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void back() {
        TimeZone.setDefault(zone);
    }

    private RetailState retail() {
        return RetailState.of(server.state());
    }

    private Intent form() {
        return new Intent(RuntimeEnvironment.getApplication(), BeatCustomSurvey.class);
    }

    /** The Store Audit tile's extras (beat 41, outlet 501) with the activity date. */
    private Intent storeAudit() {
        return form().putExtra("SUB_MODULE_TYPE", "custom").putExtra("BEAT_ID", "41").putExtra("OUTLET_ID", "501")
                .putExtra("SUB_MODULE_ID", 71).putExtra("TITLE", "Store Audit").putExtra("DEFAULT_FLAG", 0)
                .putExtra("ACTIVITY_DATE", today);
    }

    /** Taps the alert's OK, as the user does. */
    private String ok() throws Exception {
        String text = Ui.dialogText();
        Ui.click(Ui.root(Ui.dialog()), "tv_ok");
        settle();
        return text;
    }

    private String closeAlert() throws Exception {
        String text = Ui.dialogText();
        Ui.dialog().dismiss();
        settle();
        return text;
    }

    private android.view.View question(Activity form, int position) {
        return Ui.row(Ui.root(form), "rv_survey_questions", position);
    }

    @Test
    public void customActivityNeedsCheckInPagesKeepsAnswersOnceADayAndTakesVideoResponses() throws Exception {
        signIn("NW1005", "Beat@2025");
        Activity audit = open(storeAudit());
        assertTrue(Ui.dialogText().contains("Please check in at FreshMart 100 Feet Road before you start Store Audit."));
        Ui.tapText(Ui.root(Ui.dialog()), "Check In");
        settle();
        Ui.click(Ui.root(Ui.dialog()), "tv_ok");
        ShadowActivity.IntentForResult camera = shadowOf(audit).getNextStartedActivityForResult();
        assertEquals("beat_retail_outlet_recheck_in", camera.intent.getStringExtra("FROM"));
        Activity cameraScreen = open(camera.intent);
        ShadowActivity.IntentForResult capture = shadowOf(cameraScreen).getNextStartedActivityForResult();
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.write(new java.io.File(cameraScreen.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES),
                photo.getLastPathSegment()).toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(cameraScreen).receiveResult(capture.intent, Activity.RESULT_OK, null);
        settle();
        shadowOf(audit).receiveResult(camera.intent, shadowOf(cameraScreen).getResultCode(), null);
        settle();
        assertEquals(1, retail().visits().size());
        assertEquals("Page 1/2", text(audit, "tv_page_denote"));
        RadioGroup clean = Ui.find(question(audit, 0), "rg_survey_modetravel_radiogroup");
        ((RadioButton) clean.getChildAt(0)).performClick();
        ((EditText) Ui.find(question(audit, 1), "et_survey_edit")).setText("12");
        click(audit, "tv_next");
        assertEquals("Page 2/2", text(audit, "tv_page_denote"));
        audit.onBackPressed();
        new android.app.Instrumentation().callActivityOnDestroy(audit);
        settle();

        Activity again = open(storeAudit());
        assertEquals("12", Ui.text(question(again, 1), "et_survey_edit"));
        click(again, "tv_next");
        click(again, "tv_next");
        settle();
        assertTrue(Ui.dialogText().contains("Store Audit submitted."));
        JsonObject saved = retail().submissions().get(0);
        assertEquals("[{\"question_id\":7101,\"type\":\"radio\",\"answer\":\"1\"},{\"question_id\":7102,\"type\":\"number\",\"answer\":\"12\"},"
                + "{\"question_id\":7103,\"type\":\"text\",\"answer\":\"\"}]", saved.get("answers").toString());
        ok();

        open(storeAudit());
        assertTrue(Ui.dialogText().contains("You have already completed Store Audit at FreshMart 100 Feet Road today."));

        Activity video = open(form().putExtra("FROM", "VIDEO_CAPTURE").putExtra("activity_process_id", saved.get("id").getAsInt())
                .putExtra("TITLE", "Product demo video"));
        ((EditText) Ui.find(question(video, 0), "et_survey_edit")).setText("Sunrise Tea 250g");
        click(video, "tv_next");
        settle();
        assertTrue(Ui.dialogText().contains("Video responses saved."));
        assertEquals(saved.get("id").getAsInt(), retail().videoResponses().get(0).get("activity_process_id").getAsInt());
    }

    @Test
    public void taskAndNewTaskNeedALocationAndAnAnswer() throws Exception {
        signIn("NW1005", "Beat@2025");
        Activity task = open(form().putExtra("FROM", "INTENT_FROM_TASKS").putExtra("TASK_ID", "301").putExtra("TASK_TITLE", "Check the new display"));
        click(task, "tv_next");
        assertTrue(closeAlert().contains("Describe the display is mandatory"));
        ((EditText) Ui.find(question(task, 0), "et_survey_edit")).setText("Two shelves at the entrance");
        click(task, "tv_next");
        assertTrue(closeAlert().contains("Unable to fetch your location"));
        Ui.locatedAt(12.9716, 77.6412);
        android.app.Instrumentation host = new android.app.Instrumentation();
        host.callActivityOnPause(task);
        host.callActivityOnResume(task);
        settle();
        click(task, "tv_next");
        settle();
        assertTrue(Ui.dialogText().contains("Check the new display submitted."));
        assertEquals(301, retail().tasksDone().get(0).get("task_id").getAsInt());

        Activity newTask = open(form().putExtra("FROM", "INTENT_FROM_ADD_TASKS").putExtra("TASK_TYPE_ID", 1).putExtra("TASK_TYPE_NAME", "Display request"));
        ((EditText) Ui.find(question(newTask, 0), "et_survey_edit")).setText("A floor stand for tea");
        click(newTask, "tv_next");
        settle();
        assertTrue(Ui.dialogText().contains("Display request created."));
        assertEquals(1, retail().newTasks().get(0).get("task_type_id").getAsInt());
    }
}
