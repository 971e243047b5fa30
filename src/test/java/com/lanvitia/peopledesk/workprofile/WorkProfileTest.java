/*
 * Drives the work-profile screens as a user would, from the home's profile card through the
 * overview, a section's form and the video upload screens, then checks both the rows shown and
 * what the test server stored for the employee. Each test opens its own overview with openProfile.
 * The helpers find views by id name inside nested lists: the section row, then its inner list,
 * then the field row. They tap choices and dialogs and pump the main looper between steps. A
 * form's result reaches the overview only when save passes it over by hand, and the score is read
 * back from preferences.
 */
package com.lanvitia.peopledesk.workprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.tasks.TasksDsTestBase;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The profile overview and its score, a section edited and saved (the
 * score changes), a repeating section with dependent choices, the resume added and removed, the
 * e-mail verified by its link, a video answer (through the permission and question screens)
 * uploaded by the upload service; the rules (required
 * fields, length and age bounds, file type and size). Opened from the home's profile card.
 */
public class WorkProfileTest extends TasksDsTestBase {

    /** The home's profile card opens the work profile. */
    private WorkProfileActivity openProfile() throws Exception {
        // Starts the home screen for this employee and taps the content area of its profile-status
        // card; every test reads this same employee's profile back from the store.
        return fromHomeCard(home("NW1001", "Welcome@123"), "ProfileStatusViewHolder", "ll_content");
    }

    private static String score() {
        // The completion percentage as a string, read from the stored employee-details preference;
        // these traces start it at 20 and move it in steps of 20.
        return LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskwp_percentage");
    }

    /** The inner list of the overview's section row. */
    private static RecyclerView inner(Activity profile, int section) {
        // Section indices follow the overview's row order as the tests use them: 1 personal
        // details with the e-mail, 2 About Me, 3 work experience, 4 the resume, 5 the video
        // answer.
        return (RecyclerView) inRow((RecyclerView) view(profile, "rv_work_profile"), section, "rv_profile_inner");
    }

    /** Opens the section's form from its action link, as a user taps it. */
    private WorkProfileDetailActivity openForm(WorkProfileActivity profile, int section, String action) throws Exception {
        // Row 0 of the section's inner list carries the action link; checking its label first
        // makes a wrong section index fail here rather than later.
        TextView link = (TextView) find(row(inner(profile, section), 0), "tv_action");
        assertEquals(action, link.getText().toString());
        link.performClick();
        // The click only records the started activity, so the form is brought up from that intent.
        return open(shadowOf(profile).getNextStartedActivityForResult().intent);
    }

    /** The view of a field (row) of the form's group. */
    private static View field(WorkProfileDetailActivity form, int group, int field, String idName) {
        // Forms nest two lists, the group row's inner list and then the field row inside it, so
        // group and field are both zero-based positions.
        RecyclerView fields = (RecyclerView) inRow((RecyclerView) view(form, "rv_work_profile"), group, "rv_profile_group");
        return find(row(fields, field), idName);
    }

    private static void choose(WorkProfileDetailActivity form, int... rows) {
        for (int r : rows) {
            // Each index taps that row of the open choice list; several taps select several values
            // in a multi-choice list.
            tapRow(form.getWindow().getDecorView(), "rv_value_list", r);
        }
        // Lets posted work on the paused main looper run for 200 ms so the selection lands before
        // the caller reads the field.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePickerDialog months are zero-based, so a caller's 4 becomes 3 here.
        picker.updateDate(year, month - 1, day);
        // The positive button delivers the date to the form's listener; idling then runs whatever
        // the listener posted.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertAlert(String text) {
        // Fails unless the open dialog shows exactly this text, then closes it with its OK button
        // so the form can be used again.
        assertEquals(text, ((TextView) find(dialogView(), "tv_desc_alert")).getText().toString());
        tapDialog("tv_ok");
    }

    /** Saves the form; the overview gets its result back. */
    private void save(WorkProfileActivity profile, WorkProfileDetailActivity form) throws Exception {
        click(form, "btn_save");
        settle();
        // A failed check alerts instead of finishing, so a form that is not finishing means save
        // was refused.
        assertTrue(form.isFinishing());
        // The finished form's result code and intent are handed to the overview by hand; the
        // overview then refreshes its rows and score.
        shadowOf(profile).receiveResult(new Intent(profile, WorkProfileDetailActivity.class), shadowOf(form).getResultCode(),
                shadowOf(form).getResultIntent());
        settle();
    }

    @Test
    public void editASectionAndTheScoreRises() throws Exception {
        WorkProfileActivity profile = openProfile();
        assertEquals("20", score()); // personal details only
        WorkProfileDetailActivity form = openForm(profile, 2, "Add About Me");

        // An empty form fails the required-field check before any field is touched.
        click(form, "btn_save");
        assertAlert("Please enter required fields");

        field(form, 0, 0, "ll_parent").performClick();
        pickDate(2015, 1, 5);
        field(form, 0, 1, "ll_parent").performClick();
        // Row 1 of the gender list becomes the label checked next and is stored as its short code,
        // checked after the save.
        choose(form, 1);
        assertEquals("Female", ((TextView) field(form, 0, 1, "tv_value")).getText().toString());
        field(form, 0, 2, "ll_parent").performClick();
        // Rows 0 and 2 of the multi-choice list become the two entries compared after the save;
        // the overlay's submit closes the list.
        choose(form, 0, 2);
        click(form, "btn_overlay_submit");
        field(form, 0, 3, "ll_parent").performClick();
        choose(form, 0);
        EditText search = (EditText) view(form, "et_search");
        search.setText("Deep cleaning");
        // The typed entry, sent with the keyboard's done action, joins row 0, giving the two
        // values counted after the save.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        click(form, "btn_overlay_submit");
        ((TextView) field(form, 0, 4, "edt_text_area")).setText("Too short");
        click(form, "btn_save");
        assertAlert("Please enter required fields"); // an 11-year-old (18 to 60)
        // Each alert is caused by one remaining rule, so the birth date is corrected in two steps
        // and the text last.
        field(form, 0, 0, "ll_parent").performClick();
        pickDate(1950, 4, 12);
        click(form, "btn_save");
        assertAlert("Please enter required fields"); // 76
        field(form, 0, 0, "ll_parent").performClick();
        pickDate(1994, 4, 12);
        click(form, "btn_save");
        assertAlert("Please enter required fields"); // 9 characters of the 20 needed
        ((TextView) field(form, 0, 4, "edt_text_area")).setText("I keep our offices spotless and safe.");
        save(profile, form);

        // Filling this section moves the score from 20 to 40.
        assertEquals("40", score());
        // Answers are keyed by field id: 201 the birth date as year-month-day, 202 the gender
        // code, 203 and 204 the multi-choice values.
        JsonObject fields = store().profile("NW1001").getAsJsonObject("fields");
        assertEquals("1994-04-12", fields.getAsJsonObject("201").get("answer").getAsString());
        assertEquals("F", fields.getAsJsonObject("202").get("answer").getAsString());
        assertEquals("[{\"form_key\":\"en\",\"answer\":\"English\"},{\"form_key\":\"kn\",\"answer\":\"Kannada\"}]",
                fields.getAsJsonObject("203").get("values").toString());
        assertEquals(2, fields.getAsJsonObject("204").getAsJsonArray("values").size());
        // The last row of the section's inner list offers View Details once the section has
        // content.
        assertEquals("View Details", ((TextView) find(row(inner(profile, 2), inner(profile, 2).getAdapter().getItemCount() - 1),
                "tv_action")).getText().toString());
    }

    @Test
    public void experienceWithDependentChoices() throws Exception {
        WorkProfileActivity profile = openProfile();
        WorkProfileDetailActivity form = openForm(profile, 3, "Add Work Experience");
        // Adds an experience entry; settle lets its fields appear before they are tapped.
        field(form, 0, 0, "tv_add_more").performClick();
        settle();
        field(form, 0, 2, "ll_parent").performClick();
        // The role list depends on the industry, so opening it before an industry is chosen only
        // shows this alert.
        assertAlert("Please select the industry first");
        ((TextView) field(form, 0, 0, "edt_text")).setText("A");
        field(form, 0, 1, "ll_parent").performClick();
        choose(form, 1);
        field(form, 0, 2, "ll_parent").performClick();
        settle();
        RecyclerView roles = (RecyclerView) view(form, "rv_value_list");
        // The roles listed belong to industry row 1; row 1 of this list is then stored as the role
        // code checked after the save.
        assertEquals("Store associate", ((TextView) find(row(roles, 0), "tv_dialog_row")).getText().toString());
        choose(form, 1);
        field(form, 0, 3, "ll_parent").performClick();
        choose(form, 4);
        click(form, "btn_save");
        assertAlert("Please enter required fields"); // the company needs 2 characters
        ((TextView) field(form, 0, 0, "edt_text")).setText("Anand Retail");
        save(profile, form);

        // Repeating sections store entries in an array under the section id, so entry 0 of section
        // 3 holds its answers by field id.
        JsonObject group = store().profile("NW1001").getAsJsonObject("groups").getAsJsonArray("3").get(0).getAsJsonObject();
        assertEquals("RT2", group.getAsJsonObject("303").get("answer").getAsString());
        assertEquals("4", group.getAsJsonObject("304").get("answer").getAsString());
        assertEquals("40", score());
    }

    /** The picker the resume link opened returns a file. */
    private void pickResume(WorkProfileActivity profile, String name, int bytes) throws Exception {
        // Camera and storage access are granted first so the tap starts the picker, read next as
        // the started activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        find(row(inner(profile, 4), 0), "tv_empty").performClick();
        ShadowActivity.IntentForResult picker = shadowOf(profile).getNextStartedActivityForResult();
        File file = new File(profile.getCacheDir(), name);
        byte[] content = new byte[bytes];
        // Every file starts with the same nine header bytes followed by zeros, so the outcomes
        // below differ only by name and size.
        System.arraycopy("%PDF-1.4\n".getBytes(), 0, content, 0, 9);
        Files.write(file.toPath(), content);
        // The file goes back as a file URI in the result of the picker's own intent.
        shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }

    @Test
    public void resumeAddedAndRemoved() throws Exception {
        WorkProfileActivity profile = openProfile();
        pickResume(profile, "notes.txt", 200);
        assertEquals(profile.getString(com.lanvitia.peopledesk.R.string.file_not_support_worq), ShadowToast.getTextOfLatestToast());
        // 3 * 1024 * 1024 is 3,145,728 bytes, refused with the size toast; neither refusal stores
        // a resume.
        pickResume(profile, "big-resume.pdf", 3 * 1024 * 1024);
        assertEquals(profile.getString(com.lanvitia.peopledesk.R.string.file_size_alert_worq), ShadowToast.getTextOfLatestToast());
        assertTrue(!store().profile("NW1001").has("resume"));

        // 40 * 1024 is 40,960 bytes and is accepted: the row shows the file name and the score
        // reaches 40.
        pickResume(profile, "asha-verma-cv.pdf", 40 * 1024);
        assertEquals("asha-verma-cv.pdf", ((TextView) find(row(inner(profile, 4), 0), "tv_profile_resume_name")).getText().toString());
        assertEquals("40", score());
        // The update control removes the stored resume, bringing back the empty Add Resume row and
        // a score of 20.
        find(row(inner(profile, 4), 0), "tv_profile_resume_update").performClick();
        settle();
        assertTrue(!store().profile("NW1001").has("resume"));
        assertEquals("Add Resume", ((TextView) find(row(inner(profile, 4), 0), "tv_empty")).getText().toString());
        assertEquals("20", score());
    }

    @Test
    public void emailVerifiedFromThePersonalDetails() throws Exception {
        // Marks the server's employee unverified so the personal-details row offers Verify.
        server.state().employeeByUserId("NW1001").addProperty("email_verified", 0);
        WorkProfileActivity profile = openProfile();
        assertEquals("Verify", ((TextView) find(row(inner(profile, 1), 1), "tv_title_pgstatus")).getText().toString());
        find(row(inner(profile, 1), 1), "ll_content").performClick();
        ShadowActivity.IntentForResult opened = shadowOf(profile).getNextStartedActivityForResult();
        Activity verify = open(opened.intent);
        // The verify screen starts filled with the e-mail on record; sending puts a message for it
        // on the test server.
        assertEquals("asha.verma@northwind.example", text(verify, "et_email"));
        click(verify, "btn_send_code");
        settle();
        // The employee opens the link the e-mail brings, then comes back to the app.
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("(http\\S+)")
                .matcher(server.state().lastMessageTo("asha.verma@northwind.example").text);
        // The first run starting with http in the message is the link; opening it with a plain GET
        // is what lets the row read Verified below.
        assertTrue(link.find());
        try (java.io.InputStream page = new java.net.URL(link.group(1)).openStream()) {
            page.readAllBytes();
        }
        tapDialog("tv_ok");
        // The verify screen's result is handed to the overview, which reloads the row.
        shadowOf(profile).receiveResult(opened.intent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        settle();
        assertEquals("Verified", ((TextView) find(row(inner(profile, 1), 1), "tv_title_pgstatus")).getText().toString());
    }

    /** The permission asked for last (this request code) is granted by the user. */
    private static void granted(Activity screen, int requestCode, String... permissions) {
        // Fails if the screen's last request used another code, so the grants must follow the
        // screen's own order of requests.
        assertEquals(requestCode, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // A zero-filled array marks each permission granted, since PERMISSION_GRANTED is 0.
        screen.onRequestPermissionsResult(requestCode, permissions, new int[permissions.length]);
    }

    @Test
    public void videoAnswerRecordedAndUploaded() throws Exception {
        WorkProfileActivity profile = openProfile();
        // Without camera and storage access the entry leads through the permission screen.
        assertTrue("the entry is laid out", find(row(inner(profile, 5), 0), "ll_empty").getHeight() > 0);
        find(row(inner(profile, 5), 0), "ll_empty").performClick();
        com.lanvitia.peopledesk.videoupload.VideoPermissionActivity permissions = next(profile);
        click(permissions, "tv_video_per_access_storage");
        // Storage is requested first; its grant leads the screen to request camera and audio,
        // which the second call checks by its code.
        granted(permissions, 117, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        granted(permissions, 118, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO); // asked for next
        assertEquals(View.VISIBLE, view(permissions, "iv_video_per_tick_camera").getVisibility());
        click(permissions, "ib_video_access_next");
        // The details dialog's okay starts the question screen, which in turn starts the recorder
        // on the first of two questions.
        tapDialog("btn_video_details_okay");
        Intent question = shadowOf(permissions).getNextStartedActivity();
        assertEquals("com.lanvitia.peopledesk.videoupload.ResumeQuestionActivity", question.getComponent().getClassName());
        Activity questionScreen = open(question);
        Intent recorderIntent = shadowOf(questionScreen).getNextStartedActivity();
        Activity recorder = open(recorderIntent);
        assertEquals("Question 1 of 2", text(recorder, "tv_video_record_qcount"));
        assertEquals("Introduce yourself and the work you do.", text(recorder, "tv_video_record_question"));

        // The recorder's "Yes Submit" queues the recorded file with the question's ids; the phone runs the job.
        File video = new File(recorder.getCacheDir(), "answer-501.mp4");
        // A 64 KiB zero-filled file is the recorded answer uploaded below.
        Files.write(video.toPath(), new byte[64 * 1024]);
        // The extras tie the upload to form 501, field intro_video and section 5; the stored URL
        // is read back by the form id.
        Intent work = new Intent().putExtra("FilePath", video.getAbsolutePath()).putExtra("FormTableName", "employee_video_resume")
                .putExtra("FormId", "501").putExtra("FormFieldKey", "intro_video").putExtra("FetchTableId", "501")
                .putExtra("SectionId", "5").putExtra("Type", "video");
        com.lanvitia.peopledesk.videoupload.service.HepUploadIntentService.enqueueWork(recorder, work);
        com.lanvitia.peopledesk.videoupload.service.HepUploadIntentService service =
                org.robolectric.Robolectric.buildService(com.lanvitia.peopledesk.videoupload.service.HepUploadIntentService.class).create().get();
        // The protected handler is called by reflection on its own thread, so the upload runs off
        // the main looper while the loop below pumps that looper for the job's posted progress
        // events.
        java.lang.reflect.Method handle = service.getClass().getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        Thread job = new Thread(() -> {
            try {
                handle.invoke(service, work);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        job.start();
        // At most 50 rounds of settle wait for the job; the next assertion fails if it is still
        // running.
        for (int i = 0; i < 50 && job.isAlive(); i++) {
            settle();
        }
        assertTrue(!job.isAlive());
        String url = store().profile("NW1001").getAsJsonObject("videos").get("501").getAsString();
        // The URL must lie under the video-resume path and end with the employee id and the file
        // name.
        assertTrue(url, url.contains("/files/video-resume/") && url.endsWith("-NW1001-answer-501.mp4"));
        // The pending-upload record must be empty afterward; a missing key passes too, since the
        // default is the same.
        assertEquals("{}", LanvitiaPreferenceManager.getString("video_resume", "{}"));
        // The progress events reached the open profile: the answer shows with its upload.
        assertEquals(View.VISIBLE, find(row(inner(profile, 5), 0), "rl_content").getVisibility());
        assertEquals("Uploading", ((TextView) find(row(inner(profile, 5), 0), "tv_video_resume_bottom")).getText().toString());
        // Opened again (the recorder's submit makes it reload), the answer is on record.
        WorkProfileActivity again = open(intent(WorkProfileActivity.class));
        // A fresh overview reads the stored answer and offers Update instead of Uploading.
        assertEquals("Update", ((TextView) find(row(inner(again, 5), 0), "tv_video_resume_bottom")).getText().toString());

        // Sent to the background during the countdown, the question is retaken on return.
        org.robolectric.android.controller.ActivityController<?> retake =
                org.robolectric.Robolectric.buildActivity(com.lanvitia.peopledesk.videoupload.VideoCameraRecoderActivity.class, recorderIntent).setup();
        // Stopping the recorder and advancing the looper two minutes lets its countdown run out in
        // the background.
        retake.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        retake.restart().resume();
        Intent retaken = shadowOf(retake.get()).getNextStartedActivity();
        assertEquals(question.getComponent(), retaken.getComponent());
        // On return the recorder starts the same question screen again, passing 0 as the question
        // count.
        assertEquals(0, retaken.getIntExtra("QUESTION_COUNT", -1));
    }
}
