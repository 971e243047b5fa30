package com.lanvitia.peopledesk.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.checkin.CheckInOutSuccessDialog;
import com.lanvitia.peopledesk.dashboard.DashboardActivity;
import com.lanvitia.peopledesk.tasks.surveys.SurveysActivity;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * A seeded survey, a sectioned survey and a daily activity taken and
 * submitted, an audio answer, an e-mail answer verified by OTP with a branch picked; the rules.
 * The screen is opened with the extras its openers build (an announcement or flash card of type
 * "survey": SURVEY_ID + FROM; the check-in's "Answer Now": FROM DAILY_ACTIVITY_CHECKIN + MESSAGE).
 */
public class SurveysTest extends TasksDsTestBase {

    /**
     * Signs in without opening the dashboard, then opens the survey with the extras given as name,
     * value pairs.
     */
    private SurveysActivity openSurvey(Object... extras) throws Exception {
        signInOnly("NW1001", "Welcome@123");
        return open(intent(SurveysActivity.class, extras));
    }

    private static RecyclerView list(Activity a) {
        return (RecyclerView) view(a, "rv_surveys_dynamic");
    }

    /**
     * Sets the text directly on the field inside the row; row() lays the row out first, so a
     * position below the screen is reachable.
     */
    private static void typeIn(Activity a, int row, String idName, String text) {
        ((TextView) inRow(list(a), row, idName)).setText(text);
    }

    /**
     * The child index is the option's position inside the radio group or checkbox container.
     */
    private static void pickIn(Activity a, int row, String groupIdName, int child) {
        ((ViewGroup) inRow(list(a), row, groupIdName)).getChildAt(child).performClick();
    }

    /**
     * settle waits for the server's reply; the dialog text is the failure message, and tapping
     * tv_ok dismisses it.
     */
    private void submitAndAcknowledge(Activity a, String message) throws Exception {
        click(a, "tv_submit");
        settle();
        assertTrue(dialogText(), dialogText().contains(message));
        tapDialog("tv_ok");
    }

    /** The bar's button lies on the phone's screen with size, where a user taps it. */
    private static void assertOnScreen(Activity a, String idName) {
        android.graphics.Rect shown = new android.graphics.Rect();
        // getGlobalVisibleRect returns false when no part of the view is on screen; the height
        // check also rejects a zero-size view.
        assertTrue(idName + " " + shown, view(a, idName).getGlobalVisibleRect(shown) && shown.height() > 0);
    }

    private void assertAlert(String text) {
        // Compares the exact alert text, then dismisses it so a later dialog() call does not see
        // this one.
        assertEquals(dialogText(), text, ((TextView) find(dialogView(), "tv_desc_alert")).getText().toString());
        tapDialog("tv_ok");
    }

    @Test
    public void takeAndSubmitSurvey() throws Exception {
        SurveysActivity survey = openSurvey("SURVEY_ID", 301, "FROM", "DASHBOARD");
        assertEquals("Store Hygiene Audit", text(survey, "tv_header_toolbar"));
        // The header counts completed surveys against the two allowed.
        assertEquals("/ 2 Completed", text(survey, "tv_surveytotalTask"));
        assertOnScreen(survey, "tv_submit");
        typeIn(survey, 0, "et_survey_edit", "Indiranagar lobby");
        // Option 1 is picked and then option 0; the last pick is what is stored, as "2":"11".
        pickIn(survey, 1, "rg_survey_modetravel_radiogroup", 1);
        pickIn(survey, 1, "rg_survey_modetravel_radiogroup", 0);
        pickIn(survey, 2, "ll_survey_checkbox_linear", 1);
        ((RatingBar) inRow(list(survey), 3, "rb_rating")).setRating(4);
        submitAndAcknowledge(survey, "Thank you! Your answers to Store Hygiene Audit are recorded.");
        assertTrue(survey.isFinishing());
        // A successful submit finishes the screen with RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(survey).getResultCode());

        List<JsonObject> stored = store().surveySubmissions("NW1001", 301);
        assertEquals(1, stored.size());
        // The rating is stored as a string, "4"; the optional e-mail and number rows are left out
        // because they were not filled.
        assertEquals("{\"1\":\"Indiranagar lobby\",\"2\":\"11\",\"3\":[\"22\"],\"4\":\"4\"}", stored.get(0).get("answers").toString());
    }

    @Test
    public void surveyValidationRules() throws Exception {
        SurveysActivity survey = openSurvey("SURVEY_ID", 301, "FROM", "DASHBOARD");
        // Each submit shows only the first rule that fails, so the test fixes one answer at a time
        // to reach the next rule.
        click(survey, "tv_submit");
        assertAlert("Site name is mandatory");
        typeIn(survey, 0, "et_survey_edit", "ab");
        click(survey, "tv_submit");
        assertAlert("Site name must be at least 3 characters");
        typeIn(survey, 0, "et_survey_edit", "Lobby");
        click(survey, "tv_submit");
        assertAlert("Please select Is the floor clean?");
        pickIn(survey, 1, "rg_survey_modetravel_radiogroup", 0);
        ((RatingBar) inRow(list(survey), 3, "rb_rating")).setRating(3);
        typeIn(survey, 4, "et_survey_edit", "supervisor@");
        click(survey, "tv_submit");
        assertAlert("Please enter a valid email address");
        // Clearing the e-mail lets the next submit pass it, so an empty optional e-mail is
        // accepted.
        typeIn(survey, 4, "et_survey_edit", "");
        typeIn(survey, 5, "et_survey_edit", "5");
        click(survey, "tv_submit");
        // The number must lie from 10 to 5000: 5 falls below the range and 6000 above it.
        assertAlert("Cleaning material bought today must be greater than or equal to 10");
        typeIn(survey, 5, "et_survey_edit", "6000");
        click(survey, "tv_submit");
        assertAlert("Cleaning material bought today must be less than or equal to 5000");
        // No failed submit stored anything.
        assertTrue(store().surveySubmissions().isEmpty());

        // Once its two responses are in, the survey is not offered again.
        JsonObject earlier = new JsonObject();
        earlier.addProperty("user_id", "NW1001");
        earlier.addProperty("survey_id", 301);
        // The stored entries need only user_id and survey_id to count against the survey's limit,
        // which is checked when the screen opens.
        store().addSurveySubmission(earlier);
        store().addSurveySubmission(earlier);
        open(intent(SurveysActivity.class, "SURVEY_ID", 301, "FROM", "DASHBOARD"));
        assertAlert("You have already completed Store Hygiene Audit.");
    }

    /** The sectioned survey (api/v1/survey/take), for a company whose dashboard sends survey_details_is_mss. */
    private SurveysActivity openSectioned() throws Exception {
        signInOnly("NW1001", "Welcome@123");
        // Sets the stored mss flag before the screen opens, which sends the survey through the
        // sectioned path.
        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details",
                "com_lanvitia_people_deskapp_dashboard_domain_mss_flag", "true");
        SurveysActivity survey = open(intent(SurveysActivity.class, "SURVEY_ID", 302, "FROM", "DASHBOARD"));
        assertEquals("Site details", text(survey, "tv_header_toolbar"));
        assertEquals("Walk the site and note what you find.", text(survey, "tv_survey_descrip"));
        typeIn(survey, 0, "et_survey_edit", "Block A");
        return survey;
    }

    @Test
    public void sectionedSurveyForwardAndBack() throws Exception {
        SurveysActivity survey = openSectioned();
        pickIn(survey, 1, "rg_survey_modetravel_radiogroup", 0);
        // On the first section only Next shows; Back is hidden.
        assertEquals(View.VISIBLE, view(survey, "tv_next").getVisibility());
        assertEquals(View.GONE, view(survey, "tv_back").getVisibility());
        click(survey, "tv_next");
        settle();
        assertEquals("Hazards", text(survey, "tv_header_toolbar"));
        // The description shows only on the first section.
        assertEquals(View.GONE, view(survey, "tv_survey_descrip").getVisibility());
        click(survey, "tv_next");
        // Next validates the current section before moving on.
        assertAlert("Please select What kind of hazard?");
        pickIn(survey, 0, "ll_survey_checkbox_linear", 2);
        click(survey, "tv_next");
        settle();
        assertEquals("Sign-off", text(survey, "tv_header_toolbar"));
        assertEquals(View.VISIBLE, view(survey, "tv_back").getVisibility());
        assertEquals(View.VISIBLE, view(survey, "tv_submit").getVisibility());
        // Going back keeps what was ticked in the earlier section.
        click(survey, "tv_back");
        assertEquals("Hazards", text(survey, "tv_header_toolbar"));
        assertTrue(((CheckBox) ((ViewGroup) inRow(list(survey), 0, "ll_survey_checkbox_linear")).getChildAt(2)).isChecked());
        click(survey, "tv_next");
        settle();
        ((RatingBar) inRow(list(survey), 0, "rb_rating")).setRating(5);
        submitAndAcknowledge(survey, "Thank you! Your answers to Site Safety Walk are recorded.");
        assertEquals("{\"31\":\"Block A\",\"32\":\"301\",\"33\":[\"313\"],\"35\":\"5\"}",
                store().surveySubmissions("NW1001", 302).get(0).get("answers").toString());
    }

    @Test
    public void sectionedSurveySubmitsFromTheFirstSectionOnNo() throws Exception {
        SurveysActivity survey = openSectioned();
        // Option 1 here ends the survey early: Submit replaces Next, and only the first section's
        // answers are stored ("32":"302").
        pickIn(survey, 1, "rg_survey_modetravel_radiogroup", 1);
        assertEquals(View.VISIBLE, view(survey, "tv_submit").getVisibility());
        assertEquals(View.GONE, view(survey, "tv_next").getVisibility());
        submitAndAcknowledge(survey, "Site Safety Walk are recorded.");
        assertEquals("{\"31\":\"Block A\",\"32\":\"302\"}",
                store().surveySubmissions("NW1001", 302).get(0).get("answers").toString());
    }

    @Test
    public void dailyActivityAfterCheckInWithAVoiceNote() throws Exception {
        // Opened from check-in with its message, so acknowledging the result leads on to the
        // check-in confirmation.
        SurveysActivity survey = openSurvey("SURVEY_ID", 310, "FROM", "DAILY_ACTIVITY_CHECKIN", "MESSAGE", "Checked in at 09:02 AM");
        assertEquals("Daily Activity Report", text(survey, "tv_header_toolbar"));
        typeIn(survey, 0, "et_text_area", "Cleaned the lobby and restocked the pantry");
        typeIn(survey, 1, "et_survey_edit", "12");
        inRow(list(survey), 2, "tv_survey_spinner").performClick();
        // The drop-down opens a dialog list; row 1 is stored as "53":"62".
        tapRow(dialogView(), "rv_list", 1);

        // The recording permissions are granted so that tapping the empty audio row starts the
        // recorder screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        inRow(list(survey), 3, "ll_empty_audio").performClick();
        Intent recorder = shadowOf(survey).getNextStartedActivity();
        assertEquals("com.lanvitia.peopledesk.supportclass.audiorecoder.AudioRecoderActivity", recorder.getComponent().getClassName());
        File note = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.m4a");
        // A small file in the cache stands for the recording whose path the recorder returns under
        // AUDIO_URL.
        Files.write(note.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
        shadowOf(survey).receiveResult(recorder, Activity.RESULT_OK, new Intent().putExtra("AUDIO_URL", note.getAbsolutePath()));
        settle();
        // The row shows the file under its stored name, with "1-NW1001-" before the original name.
        assertEquals("1-NW1001-note.m4a", ((TextView) inRow(list(survey), 3, "tv_file_name")).getText().toString());

        click(survey, "tv_submit");
        settle();
        // This dialog is kept, because another alert is shown on top of it before its OK is
        // tapped.
        android.app.Dialog recorded = dialog();
        assertEquals("Today's activity is recorded. Thank you!", ((TextView) find(dialogView(), "tv_desc_alert")).getText().toString());
        JsonObject answers = store().surveySubmissions("NW1001", 310).get(0).getAsJsonObject("answers");
        assertEquals("Cleaned the lobby and restocked the pantry", answers.get("51").getAsString());
        assertEquals("12", answers.get("52").getAsString());
        assertEquals("62", answers.get("53").getAsString());
        // The audio answer is a path ending in files/survey/ and the stored file name.
        assertTrue(answers.get("54").getAsString().endsWith("/files/survey/1-NW1001-note.m4a"));

        // Once a day.
        open(intent(SurveysActivity.class, "SURVEY_ID", 310, "FROM", "DAILY_ACTIVITY"));
        assertAlert("You have already submitted today's Daily Activity Report.");

        // The check-in flow ends on the check-in confirmation, which plays out and leads to the dashboard.
        find(recorded.getWindow().getDecorView(), "tv_ok").performClick();
        android.app.Dialog success = dialog();
        assertTrue(success instanceof CheckInOutSuccessDialog);
        playOut(success);
        assertFalse(success.isShowing());
        assertEquals(DashboardActivity.class.getName(), shadowOf(survey).getNextStartedActivity().getComponent().getClassName());
        assertTrue(survey.isFinishing());
    }

    @Test
    public void emailAnswerVerifiedByOtpAndBranchPicked() throws Exception {
        // Opened as from a flash card; after the acknowledgment the dashboard is started.
        SurveysActivity survey = openSurvey("SURVEY_ID", 303, "FROM", "FLASH");
        typeIn(survey, 0, "et_survey_edit", "Meera Iyer");
        typeIn(survey, 1, "et_survey_validate", "meera@");
        // Validation rejects a malformed address before any code is sent.
        inRow(list(survey), 1, "tv_validate").performClick();
        assertAlert("Please enter a valid email address");
        typeIn(survey, 1, "et_survey_validate", "meera.iyer@example.com");
        click(survey, "tv_submit");
        // Submit is blocked until the address is verified.
        assertAlert("Please verify your email address");

        // A valid address is sent a code; the notice is followed by a dialog with a field for it.
        inRow(list(survey), 1, "tv_validate").performClick();
        settle();
        assertAlert("We have sent a code to meera.iyer@example.com. Please enter it to verify.");
        ((EditText) findOfType(dialogView(), EditText.class)).setText("000000");
        tapDialogText("OK");
        settle();
        // A wrong code is refused with this alert.
        assertAlert("The OTP you entered is incorrect.");

        inRow(list(survey), 1, "tv_validate").performClick();
        settle();
        tapDialog("tv_ok");
        String code = server.state().lastMessageTo("meera.iyer@example.com").text.substring(0, 6);
        ((EditText) findOfType(dialogView(), EditText.class)).setText(code);
        tapDialogText("OK");
        settle();
        // A correct code turns the validate label into "Verified".
        assertEquals("Verified", ((TextView) inRow(list(survey), 1, "tv_validate")).getText().toString());

        inRow(list(survey), 3, "tv_survey_spinner").performClick();
        settle();
        // The branch is picked by tapping tv_dialog_row inside row 1 of the dialog's list; the
        // spinner then shows its name.
        find(row((RecyclerView) find(dialogView(), "rv_list"), 1), "tv_dialog_row").performClick();
        assertEquals("Whitefield Tech Park", ((TextView) inRow(list(survey), 3, "tv_survey_spinner")).getText().toString());

        submitAndAcknowledge(survey, "Visitor Registration are recorded.");
        // The picked branch is stored by its id, "44":"12".
        assertEquals("{\"41\":\"Meera Iyer\",\"42\":\"meera.iyer@example.com\",\"44\":\"12\"}",
                store().surveySubmissions("NW1001", 303).get(0).get("answers").toString());
        assertEquals("com.lanvitia.peopledesk.dashboard.DashboardActivity",
                shadowOf(survey).getNextStartedActivity().getComponent().getClassName());
    }
}
