/*
 * Tests the app's push handling by finding its messaging service the way the platform does and
 * feeding it RemoteMessage data maps directly. Each test signs in, then puts a screen in the
 * background or in front, because a push with no screen in front posts a notification while a
 * resumed screen gets an in-app dialog. push compares the notification list before and after
 * delivery to return the new one, and tap and target read the PendingIntent to show where a tap
 * leads. Other tests cover token registration through a scheduled job, the whole ROUTES table, and
 * the feedback service's notification buttons.
 */
package com.lanvitia.peopledesk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;


import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.SplashActivity;
import com.lanvitia.peopledesk.StandInTestBase;
import com.lanvitia.peopledesk.TLNotificationDialog;
import com.lanvitia.peopledesk.WebViewForAUrl;
import com.lanvitia.peopledesk.dashboard.NotificationActivity;
import com.lanvitia.peopledesk.standin.DashboardStore;
import com.lanvitia.peopledesk.teamleader.notification.TLPushNotificationActivity;
import com.lanvitia.peopledesk.teamleader.shiftroaster.MyShiftActivity;
import com.lanvitia.peopledesk.teamleader.shiftroaster.Ui;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Pushes, handed to the app's messaging service as the platform does: the service
 * that declares com.google.firebase.MESSAGING_EVENT gets each message.
 */
public class PushTest extends StandInTestBase {

    /**
     * The application context, shared by every helper for system services, the package manager and
     * started-service checks.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The app's messaging service, found as the platform finds it, created. */
    private HepMessagingService messaging() throws Exception {
        // Limiting the query to the app's own package and requiring exactly one match means the
        // class under test is the one the manifest declares for the action. The cast below fails
        // if that class is not a HepMessagingService.
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(1, found.size());
        Class<?> type = Class.forName(found.get(0).serviceInfo.name);
        // A fresh service instance is built and created on every call, so no state stays in the
        // service object between pushes.
        return (HepMessagingService) Robolectric.buildService(type.asSubclass(HepMessagingService.class)).create().get();
    }

    /** Delivers a data message {key, value, ...}; returns the notification it posted, if any. */
    private Notification push(String... data) throws Exception {
        return push(true, data);
    }

    /** As above; settled: the app's requests and queued work run before the notification is looked for. */
    private Notification push(boolean settled, String... data) throws Exception {
        // The list is snapshotted before delivery. Any notification not in it afterwards counts as
        // this push's notification. Null means nothing new was posted, which is how the tests
        // detect dropped types and in-front dialogs.
        List<Notification> before = shadowOf(notifications()).getAllNotifications();
        RemoteMessage.Builder message = new RemoteMessage.Builder("stand-in-server");
        // Arguments are read as key, value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException on data[i + 1].
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        messaging().onMessageReceived(message.build());
        // Unsettled calls, as in the ROUTES test, look only at what onMessageReceived posts by
        // itself, without running the app's queued requests first.
        if (settled) {
            settle();
        }
        for (Notification n : shadowOf(notifications()).getAllNotifications()) {
            if (!before.contains(n)) {
                return n;
            }
        }
        return null;
    }

    /** What tapping the notification starts. */
    private static Intent tap(Notification n) {
        // contentIntent is a PendingIntent, and its saved intent is exactly what a tap would
        // launch.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static String target(Notification n) {
        Intent i = tap(n);
        // Explicit intents report their class name. Implicit ones report the action, a space and
        // the data string, for example android.intent.action.VIEW followed by the URL.
        return i.getComponent() == null ? i.getAction() + " " + i.getDataString() : i.getComponent().getClassName();
    }

    /** The screen goes to the background (home pressed): no app screen is in front. */
    private static void background(Activity screen) {
        // Only pause is called. A paused activity no longer counts as in front, so pushes fall
        // back to posting notifications.
        new Instrumentation().callActivityOnPause(screen);
    }

    /** The screen is the one in front (paused and resumed, as after returning to it). */
    private static void front(Activity screen) {
        // Pausing first makes the resume follow a pause, as in a real return to the screen,
        // whatever state the activity was in before.
        background(screen);
        new Instrumentation().callActivityOnResume(screen);
    }

    @Test
    public void pushTokenIsRegisteredAtSignInAndOnNewToken() throws Exception {
        signIn("NW1001", "Welcome@123");
        // Signing in stores a non-empty push token in preferences and schedules registration as a
        // job instead of sending it at once.
        String token = LanvitiaPreferenceManager.getString("com_lanvitia_people_deskpush_token", "");
        assertTrue(token.length() > 0);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The first pending job must carry the id the app uses for its registration job.
        // runRegistrationJob then does the scheduler's part.
        assertEquals(1786, jobs.getAllPendingJobs().get(0).getId());
        runRegistrationJob();
        JsonObject record = server.state().pushTokens().get(token);
        assertEquals("NW1001", record.get("user_id").getAsString());
        assertEquals("1", record.get("login_flag").getAsString());
        // The update flag becomes Y only after a successful registration. onNewToken resets it to
        // empty, so the next job run sends the renewed token.
        assertEquals("Y", LanvitiaPreferenceManager.getString("com_lanvitia_people_deskpush_update_flag", ""));

        messaging().onNewToken("renewed-token-42");
        assertEquals("", LanvitiaPreferenceManager.getString("com_lanvitia_people_deskpush_update_flag", ""));
        runRegistrationJob();
        assertEquals("NW1001", server.state().pushTokens().get("renewed-token-42").get("user_id").getAsString());
    }

    /** The job scheduler runs the queued registration work. */
    private void runRegistrationJob() throws Exception {
        // onHandleWork is called directly with an empty Intent in place of the scheduler. settle
        // lets the resulting request reach the server before its state is read.
        Robolectric.buildService(HepPushRegistrationIntentService.class).create().get().onHandleWork(new Intent());
        settle();
    }

    @Test
    public void eachMessageKindPostsItsNotification() throws Exception {
        Activity dashboard = signIn("NW1001", "Welcome@123");
        // Backgrounding the dashboard makes every push in this test post a notification rather
        // than show a dialog.
        background(dashboard);

        // The Url value ends in a space, and the URL extra below is expected without it, so the
        // app trims the link before opening it.
        Notification web = push("Type", "WEB_URL", "text", "Read the new canteen menu", "Url", "https://intranet.example/menu ",
                "Title", "Canteen", "PushTitle", "Menu");
        // The notification uses the default channel, and the assertion below confirms that channel
        // was actually created.
        assertEquals("default", web.getChannelId());
        assertNotNull(notifications().getNotificationChannel("default"));
        assertEquals(WebViewForAUrl.class.getName(), target(web));
        assertEquals("https://intranet.example/menu", tap(web).getStringExtra("URL"));

        // Messages keyed by Type and those keyed by push_type are routed along different paths.
        // Here REFERMAX maps to TYPE REFER, while marqet_campaign passes through unchanged.
        Notification refer = push("Type", "REFERMAX", "text", "Refer a friend", "Url", "https://refer.example/?d=");
        assertEquals("REFER", tap(refer).getStringExtra("TYPE"));
        Notification campaign = push("push_type", "marqet_campaign", "body", "Festive offers", "redirect_url", "https://marqet.example/c?x=1");
        assertEquals("marqet_campaign", tap(campaign).getStringExtra("TYPE"));
        Notification browser = push("push_type", "external_browser", "body", "Open the portal", "redirect_url", "https://portal.example/");
        assertEquals("android.intent.action.VIEW https://portal.example/", target(browser));
        Notification open = push("push_type", "app_open", "Title", "Hello", "body", "Have a good day");
        assertEquals(SplashActivity.class.getName(), target(open));
        // A feedback payload with an empty feedback_master list still posts a notification, with a
        // fixed title and title_text as its text.
        Notification mood = push("push_type", "employee_daily_feedback", "feedback",
                "{\"type\":\"feedback\",\"title_text\":\"How are you feeling Today?\",\"feedback_master\":[]}");
        assertEquals("Please share your feedback!", mood.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("How are you feeling Today?", mood.extras.getString(Notification.EXTRA_TEXT));

        Notification shift = push("push_type", "my_shift", "push_id", "0", "title", "Roster changed", "body", "See your shifts");
        assertEquals("default", shift.getChannelId());
        // Opening the tap intent launches MyShiftActivity, which loads the user's shifts so its
        // first row can be read.
        Activity landed = open(tap(shift));
        assertTrue(landed instanceof MyShiftActivity);
        assertEquals("General Shift", Ui.text(Ui.row(Ui.root(landed), "rv_list", 0), "tv_shift_name"));
        // An unlisted push_type posts nothing, so push returns null.
        assertNull("a type the app doesn't list is dropped", push("push_type", "unknown_kind", "body", "x"));
    }

    @Test
    public void screenInFrontShowsTheDialogInstead() throws Exception {
        Activity dashboard = signIn("NW1000", "Manager@2025");
        // The dashboard is resumed so pushes find a screen in front. Clearing started activities
        // leaves only what the dialog buttons start for getNextStartedActivity.
        front(dashboard);
        shadowOf(dashboard).clearNextStartedActivities();
        // No notification is posted. Instead, a dialog on the dashboard counts the notification
        // received.
        assertNull(push("push_type", "leave_approval_detail", "push_id", "5", "title", "Leave", "body", "A leave waits"));
        assertTrue(Ui.dialogText().contains("You have received 1 notification"));
        // The redirect button sends the user to NotificationActivity, where the approval itself is
        // shown.
        Ui.tapText(Ui.root(Ui.dialog()), app.getString(com.lanvitia.peopledesk.R.string.redirect));
        settle();
        assertEquals(NotificationActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        // A mobile_notification push in front shows a TLNotificationDialog with the body text. Its
        // tv_open button carries push_id on as the PUSH_ID extra.
        assertNull(push("push_type", "mobile_notification", "push_id", "77", "title", "Team meeting", "body", "At 4 pm today"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof TLNotificationDialog);
        assertTrue(Ui.dialogText().contains("At 4 pm today"));
        Ui.click(Ui.root(Ui.dialog()), "tv_open");
        settle();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TLPushNotificationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("77", opened.getStringExtra("PUSH_ID"));
    }

    @Test
    public void signedOutPushesOpenTheSplash() throws Exception {
        Activity dashboard = signIn("NW1001", "Welcome@123");
        background(dashboard);
        shadowOf(dashboard).clearNextStartedActivities();
        // Clearing shared preferences removes the signed-in session, so both the notification tap
        // and a direct pop-up lead to SplashActivity instead of the shift screen.
        LanvitiaPreferenceManager.clearShdPref();
        Notification shift = push("push_type", "my_shift", "push_id", "0", "title", "Roster changed", "body", "See your shifts");
        assertEquals(SplashActivity.class.getName(), target(shift));
        // The same signed-out check applies to showPopUpNotification, which starts SplashActivity
        // at once rather than showing a dialog.
        HepPushUtils.showPopUpNotification(dashboard, "leave_approval_detail", "5", null);
        assertEquals(SplashActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Every push_type the service lists (getPushKey), posted while no screen is in front, with the
     * screen its tap opens (package names under com.lanvitia.peopledesk) and, for the approval
     * types, the pop-up that screen (NotificationActivity) shows when opened (once per pop-up).
     */
    private static final String[] ROUTES = {
            "attendance_list teamleader.approval.attendance.AttendanceApprovalActivity",
            "attendance_approval_detail dashboard.NotificationActivity teamleader.approval.attendance.AttendanceApprovalsDetailsDialog",
            "leave_list teamleader.approval.leave.LeavesActivity",
            "leave_approval_detail dashboard.NotificationActivity teamleader.approval.leave.LeaveApprovalDialog",
            "regularization_list teamleader.approval.regularize.RegularizeApprovalActivity",
            "regularize_list teamleader.approval.regularize.RegularizeApprovalActivity",
            "regularization_approval_detail dashboard.NotificationActivity teamleader.approval.regularize.RegularizeApprovalDialog",
            "attendance_approval mytab.MyAttendanceActivity",
            "leave_approval mytab.LeaveDetailsActivity",
            "shift_detail mytab.MyAttendanceActivity",
            "profile_approval teamleader.approval.profilepicture.ProfilePictureActivity",
            "profile_list teamleader.approval.profilepicture.ProfilePictureActivity",
            "claim_approval_detail teamleader.approval.claims.ClaimsApprovalDetailActivity",
            "claim_approval mytab.claims.ApplySingleClaimActivity",
            "announcement dashboard.AnnouncementDetailsActivity",
            "survey_publish tasks.surveys.SurveysActivity",
            "shuffle_request teamleader.approval.shuffle.ShuffleApprovalDetailActivity",
            "shuffle_reject teamleader.approval.shuffle.ShuffleApprovalDetailActivity",
            "shuffle_approval teamleader.approval.shuffle.ShuffleApprovalDetailActivity",
            "return_asset mytab.myassets.MyAssetReturnDetailActivity",
            "request_asset teamleader.approval.asset.AssetDetailActivity",
            "asset_return_request_approval mytab.myassets.MyAssetReturnDetailActivity",
            "asset_upload mytab.myassets.MyAssetActivity",
            "asset_request_approval teamleader.approval.asset.AssetDetailActivity",
            "mobile_notification dashboard.DashboardActivity",
            "web_notification dashboard.DashboardActivity",
            "on_behalf_approval teamleader.approval.seperation.SeperationApprovalDetailActivity",
            "separation_approval mytab.seperation.SeperationFullAndFinalActivity",
            "enabled_full_and_final mytab.seperation.SeperationFullAndFinalActivity",
            "manager_approval teamleader.approval.seperation.SeperationApprovalDetailActivity",
            "employee_mapping_approval_detail teamleader.approval.employeeMapping.EmpMappingApprovalDetail",
            "compensate_approval_detail dashboard.NotificationActivity teamleader.approval.compoff.CompOffApprovalDetailDialog",
            "temporary_associates_attendance_reminder teamleader.behalf.temporaryassosiated.AssociatesListActivity",
            "session_attendance_approval_detail dashboard.NotificationActivity teamleader.approval.sessions.EmpSessionApprovalsDetailsDialog",
            "weekoff_tl_detail dashboard.NotificationActivity teamleader.approval.weekoff.WeekOffApprovalDetailDialog",
            "holiday_approval_detail dashboard.NotificationActivity teamleader.approval.holiday.HolidayApprovalDetailDialog",
            "holiday_tl_detail dashboard.NotificationActivity teamleader.approval.holiday.HolidayApprovalDetailDialog",
            "marketoff_approval_detail dashboard.NotificationActivity teamleader.approval.marketoff.MarketOffApprovalDetailDialog",
            "marketoff_tl_detail dashboard.NotificationActivity teamleader.approval.marketoff.MarketOffApprovalDetailDialog",
            "am_off_absent_approval_detail dashboard.NotificationActivity teamleader.approval.absent.AbsentApprovalDetailDialog",
            "am_off_absent_tl_detail dashboard.NotificationActivity teamleader.approval.absent.AbsentApprovalDetailDialog",
            "deploy_posm_response beats.BeatOutletListActivity",
            "new_assigned_task beats.task.BeatTaskListActivity",
            "shift_approve_detail dashboard.NotificationActivity teamleader.approval.shiftallocation.ShiftApprovalsDetailsDialog",
            "document_collection beats.documentcollection.DocCollectionListActivity",
            "axky_day_end WebViewForAUrl",
            "shift_req_approval dashboard.NotificationActivity teamleader.approval.shiftroaster.ShiftRoasterApprovalDialog",
            "remove_shift_req_approval dashboard.NotificationActivity teamleader.approval.shiftroaster.ShiftRoasterApprovalDialog",
            "change_shift_req_approval dashboard.NotificationActivity teamleader.approval.shiftroaster.ShiftRoasterApprovalDialog",
            "my_shift teamleader.shiftroaster.MyShiftActivity",
            "list_redirect dashboard.NotificationActivity",
            "task_push_notification digitalsupervisor.DigitalSupervisorActivity",
            "Overtime_approval_detail dashboard.NotificationActivity teamleader.approval.overtime.OverTimeApprovalsDetailsDialog",
            "Overtime_request_detail dashboard.NotificationActivity teamleader.approval.overtime.OverTimeApprovalsDetailsDialog",
            "employee_profile_approval teamleader.employeedetails.EmployeeDetailsApprovalListActivity",
            "document_request teamleader.approval.documentrequest.DocsViewApprovalDetailActivity",
            "approve_or_reject_document_request teamleader.approval.documentrequest.DocsViewApprovalDetailActivity",
            "expense_approval mytab.claims.ClaimExpenseActivity",
            "manager_expense_approval teamleader.approval.claims.ClaimsApprovalDetailActivity",
            "shutdown_tl_detail dashboard.NotificationActivity teamleader.approval.customiamoff.CustomIAmOffApprovalDetailDialog",
            "shutdown_approval_detail dashboard.NotificationActivity teamleader.approval.customiamoff.CustomIAmOffApprovalDetailDialog",
            "claim_approval_list teamleader.approval.claims.ClaimsApprovalActivity",
            "doj_confirmed dashboard.DashboardActivity",
            "doj_request incident.DOJConfirmationActivity",
            "payslip mytab.PayslipListActivity",
    };

    @Test
    public void everyListedTypeLandsOnTheScreenItNames() throws Exception {
        Activity dashboard = signIn("NW1000", "Manager@2025");
        background(dashboard);
        // Each dialog class is checked only the first time it appears. Several types share one
        // dialog, and opening the screen again for each would add nothing.
        java.util.Set<String> popUps = new java.util.HashSet<>();
        for (String route : ROUTES) {
            // Each route splits on single spaces into the type, the screen class under the app
            // package, and optionally the dialog class. For example, the leave_approval_detail
            // line gives three parts, ending with LeaveApprovalDialog.
            String[] r = route.split(" ");
            // Pushes are delivered unsettled. push_id 1 and the title built from the type are
            // enough for every type to post.
            Notification n = push(false, "push_type", r[0], "push_id", "1", "title", "T " + r[0], "body", "B");
            assertNotNull(r[0], n);
            assertEquals(r[0], "com.lanvitia.peopledesk." + r[1], target(n));
            // Every route's tap intent carries FROM_PUSH set to true, so the landing screen can
            // tell it was opened from a push.
            assertTrue(r[0], tap(n).getBooleanExtra("FROM_PUSH", false));
            // HashSet.add returns false for a dialog already seen, and the && short-circuit then
            // skips opening the screen.
            if (r.length > 2 && popUps.add(r[2])) {   // each pop-up once
                // Dialogs shown earlier are counted so that only those this screen opens are
                // searched.
                int before = ShadowDialog.getShownDialogs().size();
                Activity landed = open(tap(n));
                List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
                boolean popUp = false;
                for (android.app.Dialog d : shown.subList(before, shown.size())) {
                    // The OR across the new dialogs means any one of them with the named class
                    // satisfies the route.
                    popUp |= d.getClass().getName().equals("com.lanvitia.peopledesk." + r[2]);
                }
                assertTrue(r[0] + " pop-up " + shown.subList(before, shown.size()), popUp);
                // The landed screen is sent to the background so the next push posts a
                // notification rather than a dialog.
                background(landed);
            }
        }
        // The same push_id is typed differently by route: announcement turns "1" into the int
        // extra ANNOUNCEMENT_ID, while web_notification keeps "77" as the string PUSH_ID.
        assertEquals(1, tap(push("push_type", "announcement", "push_id", "1")).getIntExtra("ANNOUNCEMENT_ID", 0));
        assertEquals("77", tap(push("push_type", "web_notification", "push_id", "77")).getStringExtra("PUSH_ID"));
    }

    /** A tiny PNG, served by the stand-in as a smiley image. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    @Test
    public void moodFeedbackNotificationSubmitsTheRating() throws Exception {
        Activity dashboard = signIn("NW1001", "Welcome@123");
        background(dashboard);
        StringBuilder masters = new StringBuilder();
        String[] names = {"Great", "Okay", "Bad"};
        for (int i = 0; i < names.length; i++) {
            // Each smiley image is stored on the server, and its URL is the domain URL plus the
            // returned path. The objects get ids 1 to 3 in the order Great, Okay, Bad, and a comma
            // is added before every entry after the first.
            String path = server.state().storeFile("feedback", names[i].toLowerCase() + ".png", "image/png", PNG);
            masters.append(i == 0 ? "" : ",").append("{\"id\":").append(i + 1).append(",\"name\":\"").append(names[i])
                    .append("\",\"image_url\":\"").append(server.domainUrl("northwind")).append(path).append("\"}");
        }
        push("push_type", "employee_daily_feedback", "title", "Daily check-in", "body", "Tap how you feel",
                "feedback", "{\"type\":\"daily_feedback\",\"title_text\":\"How are you feeling Today?\",\"feedback_master\":[" + masters + "]}");
        // The push starts the service in the foreground, which the platform then runs with that intent.
        Intent start = shadowOf((android.app.Application) app).getNextStartedService();
        // The DATA extra is the message's data map as a HashMap, so the body text reaches the
        // service unchanged.
        assertEquals("Tap how you feel", ((java.util.HashMap<?, ?>) start.getSerializableExtra("DATA")).get("body"));
        // The manifest must declare the feedback service with the special-use foreground type,
        // which the platform requires for it to run in the foreground.
        assertEquals(android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE, app.getPackageManager()
                .getServiceInfo(start.getComponent(), 0).getForegroundServiceType());
        // The start ids 1 to 4 rise with each command, as the platform would number repeated
        // starts of one service.
        org.robolectric.android.controller.ServiceController<FeedbackService> feedback =
                Robolectric.buildService(FeedbackService.class, start).create().startCommand(0, 1);
        // Picasso holds the targets of the smileys' pictures weakly: a collection while they load loses none.
        System.gc();
        settle();
        // The foreground notification uses id 15000, the same id that posted reads the
        // notification's views from.
        assertEquals(15000, shadowOf(feedback.get()).getLastForegroundNotificationId());
        assertNotNull(shadowOf(notifications()).getNotification(15000));
        // A separate daily_feedback channel is created for this notification.
        assertNotNull(notifications().getNotificationChannel("daily_feedback"));
        // Submit shows once the smileys' images load; tapped before a choice it sends nothing.
        feedback.withIntent(tapped(com.qcollect.R.id.tv_submit)).startCommand(0, 2);
        settle();
        // With no smiley chosen, the submit tap stores nothing for today.
        assertNull("nothing chosen, nothing sent", DashboardStore.of(server.state()).dailyFeedback("NW1001", today()));

        // "Okay": a rating that offers suggestions, sent alone with an empty comment, is taken.
        feedback.withIntent(tapped(com.lanvitia.peopledesk.R.id.iv_feedback_smiley2)).startCommand(0, 3);
        // Submit follows the smiley choice as a separate command, so the service has to keep the
        // choice between starts.
        feedback.withIntent(tapped(com.qcollect.R.id.tv_submit)).startCommand(0, 4);
        settle();
        JsonObject stored = DashboardStore.of(server.state()).dailyFeedback("NW1001", today());
        assertNotNull("the rating is stored", stored);
        // rating_id 2 is the id given to Okay when the masters were built (i + 1 with i = 1).
        assertEquals(2, stored.get("rating_id").getAsInt());
        // Once the rating is sent, the service removes its notification.
        assertNull("the notification is gone", shadowOf(notifications()).getNotification(15000));
    }

    /**
     * A tap on a button of the notification as last posted: the broadcast its click sends,
     * delivered (as the platform does) to the receiver the manifest declares for it; returns what
     * the receiver starts.
     */
    private Intent tapped(int button) throws Exception {
        // posted inflates the notification's views again on every call, so the loop must fetch a
        // new view each time to see a change in visibility.
        android.view.View shown = posted(button);
        // The smileys' images load off the main thread; Submit shows once they are in.
        for (long end = System.currentTimeMillis() + 10_000; shown.getVisibility() != android.view.View.VISIBLE
                && System.currentTimeMillis() < end; shown = posted(button)) {
            // Sleeping gives the loading thread time to work, and idling the main looper runs what
            // it posts back. After 10 seconds the loop stops and the assertion below fails.
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(android.view.View.VISIBLE, shown.getVisibility());
        // Broadcasts are counted first so the click must add exactly one, which is then taken by
        // its index.
        int before = shadowOf((android.app.Application) app).getBroadcastIntents().size();
        shown.performClick();
        List<Intent> sent = shadowOf((android.app.Application) app).getBroadcastIntents();
        assertEquals("the tap sends its broadcast", before + 1, sent.size());
        Intent broadcast = sent.get(before);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(broadcast, 0);
        // The broadcast must resolve to FeedbackReceiver as declared in the manifest. It is then
        // delivered by calling onReceive directly.
        assertEquals(FeedbackReceiver.class.getName(), receivers.get(0).activityInfo.name);
        new FeedbackReceiver().onReceive(app, broadcast);
        // The service intent the receiver starts is returned, so the caller can feed it back
        // through withIntent and startCommand.
        return shadowOf((android.app.Application) app).getNextStartedService();
    }

    /** The view of the notification as last posted. */
    private android.view.View posted(int id) {
        // bigContentView is a RemoteViews, and apply inflates it under a throwaway FrameLayout so
        // its views can be found and clicked. This throws if notification 15000 is not posted.
        return shadowOf(notifications()).getNotification(15000).bigContentView
                .apply(app, new android.widget.FrameLayout(app)).findViewById(id);
    }

    private static String today() {
        // The date is taken in the Asia/Kolkata zone, so the lookup key follows that zone's
        // calendar day whatever zone the test machine uses.
        return java.time.LocalDate.now(java.time.ZoneId.of("Asia/Kolkata")).toString();
    }
}
