/*
 * Checks work the dashboard does as it starts: queuing push-token registration and video-upload
 * resumption as JobScheduler jobs, showing a push dialog described by the start intent, and
 * opening the language choice. Tests seed LanvitiaPreferenceManager strings, then start a new
 * DashboardActivity through restartDashboard. The first time, restartDashboard pauses and stops
 * the signed-in dashboard, and before every start it clears queued jobs. pendingServices turns the
 * scheduler's pending jobs into service class names for the assertions.
 */
package com.lanvitia.peopledesk.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.JobIntentService;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lanvitia.peopledesk.push.HepPushRegistrationIntentService;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.videoupload.service.HepUploadIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The dashboard's start-up work, the team leader's push dialog, and the language pill. */
public class StartUpTest extends DashboardTestBase {

    /**
     * Set once the dashboard from home() has been paused and stopped, so a second restart in the
     * same test does not drive that controller through pause and stop again.
     */
    private boolean firstPaused;

    /**
     * Robolectric's job scheduler for the test application. Its pending jobs are what the
     * dashboard start queued.
     */
    private static JobScheduler jobs() {
        return (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    private static List<String> pendingServices() {
        List<String> names = new ArrayList<>();
        // Each pending job is reduced to the class name of the service it runs, in the order
        // getAllPendingJobs returns them.
        for (JobInfo job : jobs().getAllPendingJobs()) {
            names.add(job.getService().getClassName());
        }
        return names;
    }

    /** A fresh start of the dashboard, with no jobs queued before it. */
    private DashboardActivity restartDashboard(Intent intent) throws Exception {
        if (!firstPaused) {
            // The signed-in dashboard goes to the background, as when a push opens a new one.
            dashboardController.pause().stop();
            firstPaused = true;
        }
        // Besides cancelling jobs, the private static map of per-service enqueuers in
        // JobIntentService is cleared by reflection. A rename of that field in the library makes
        // this cast or lookup fail.
        jobs().cancelAll();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(JobIntentService.class, "sClassWorkEnqueuer")).clear();
        // setup() takes the new activity through create, start and resume; settle then runs the
        // work it posted.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        settle();
        return dashboard;
    }

    @Test
    public void startUpRegistersThePushTokenAndResumesVideoUploads() throws Exception {
        // The signed-in dashboard comes first. The preference values set below are the ones the
        // fresh start reads.
        home();
        // An empty update flag and an empty saved token make this start register the token; the
        // second half shows that a Y flag stops that.
        LanvitiaPreferenceManager.setString("com_lanvitia_people_deskpush_update_flag", "");
        LanvitiaPreferenceManager.setString("com_lanvitia_people_deskpush_token", "");
        // video_resume maps an upload key to a value. The key's own preference holds that upload's
        // JSON record, and one such entry should queue HepUploadIntentService.
        LanvitiaPreferenceManager.setString("video_resume", "{\"upload-7\":\"1\"}");
        LanvitiaPreferenceManager.setString("upload-7", "{\"FilePath\":\"/sdcard/site.mp4\",\"FormTableName\":\"survey\","
                + "\"FormId\":\"3\",\"FormFieldKey\":\"video\",\"FetchTableId\":\"7\",\"SectionId\":\"1\"}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class);
        restartDashboard(start);
        // The result is read straight from the token task. The token saved in preferences must
        // equal it.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(token, LanvitiaPreferenceManager.getString("com_lanvitia_people_deskpush_token", ""));
        assertTrue(pendingServices().toString(), pendingServices().contains(HepPushRegistrationIntentService.class.getName()));
        assertTrue(pendingServices().contains(HepUploadIntentService.class.getName()));

        // Once the token is registered ("Y"), a start does not register it again.
        LanvitiaPreferenceManager.setString("com_lanvitia_people_deskpush_update_flag", "Y");
        // Emptying video_resume leaves no upload to resume, so only the push registration check
        // matters on the second start.
        LanvitiaPreferenceManager.setString("video_resume", "{}");
        restartDashboard(start);
        assertFalse(pendingServices().contains(HepPushRegistrationIntentService.class.getName()));
    }

    @Test
    public void teamLeadersPushShowsItsDialogOnce() throws Exception {
        home();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class);
        // The dialog is described entirely by the start intent's extras: the show flag, FROM_PUSH,
        // title, body, push id and push type.
        push.putExtra("SHOW_TL_PUSH_NOTIFICATION", true);
        push.putExtra("FROM_PUSH", true);
        push.putExtra("TITLE", "Site visit at 3 PM");
        push.putExtra("BODY", "The client visits Indiranagar today.");
        push.putExtra("PUSH_ID", "5");
        push.putExtra("PUSH_TYPE", "no_action");
        DashboardActivity dashboard = restartDashboard(push);
        assertTrue(texts(dashboard).toString(), shows(dashboard, "Site visit at 3 PM"));
        assertTrue(shows(dashboard, "The client visits Indiranagar today."));
        // Discarding the dialog through the first tv_discard leaves the notification background
        // layout visible.
        press(nth(dashboard, "tv_discard", 0));
        assertEquals(View.VISIBLE, view(dashboard, "ll_notification_info_background").getVisibility());
        // A reload of the home does not show it again.
        click(dashboard, "ll_home");
        settle();
        assertFalse(shows(dashboard, "Site visit at 3 PM"));
    }

    @Test
    public void languagePillOpensTheLanguageChoice() throws Exception {
        DashboardActivity dashboard = home();
        // The pill shows the current language name. Tapping its layout starts the language screen,
        // named here by string, with FROM set to HOME.
        assertEquals("English", text(dashboard, "tv_lang"));
        click(dashboard, "ll_lang");
        settle();
        Intent choose = started(dashboard);
        assertEquals("com.lanvitia.peopledesk.language.LanguageSelectionActivity", choose.getComponent().getClassName());
        assertEquals("HOME", choose.getStringExtra("FROM"));
    }
}
