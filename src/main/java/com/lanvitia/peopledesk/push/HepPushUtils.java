/*
 * Turns push messages into what the user sees. getPushRedirectIntent maps a push type string, plus
 * an id, url, source page and title, to the Activity Intent that should open. The send methods
 * build and post system notifications whose tap fires a chosen Intent. showPopUpNotification opens
 * an in-place approval dialog for detail-type pushes. The second sendAppOpenNotification sends
 * most types through getPushRedirectIntent with fromPage "NOTIFICATION", while
 * getPushRedirectIntent itself calls showPopUpNotification when fromPage is "ACTIVITY". No state
 * is kept between calls, and NativeUtils.isLogin decides in every entry point whether the user is
 * sent to SplashActivity instead.
 */
package com.lanvitia.peopledesk.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.SplashActivity;
import com.lanvitia.peopledesk.WebViewForAUrl;
import com.lanvitia.peopledesk.beats.BeatOutletListActivity;
import com.lanvitia.peopledesk.beats.documentcollection.DocCollectionListActivity;
import com.lanvitia.peopledesk.beats.task.BeatTaskListActivity;
import com.lanvitia.peopledesk.dashboard.AnnouncementDetailsActivity;
import com.lanvitia.peopledesk.dashboard.DashboardActivity;
import com.lanvitia.peopledesk.dashboard.NotificationActivity;
import com.lanvitia.peopledesk.digitalsupervisor.DigitalSupervisorActivity;
import com.lanvitia.peopledesk.incident.DOJConfirmationActivity;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.mytab.LeaveDetailsActivity;
import com.lanvitia.peopledesk.mytab.MyAttendanceActivity;
import com.lanvitia.peopledesk.mytab.PayslipListActivity;
import com.lanvitia.peopledesk.mytab.WeekOffDetailsActivity;
import com.lanvitia.peopledesk.mytab.claims.ApplySingleClaimActivity;
import com.lanvitia.peopledesk.mytab.claims.ClaimExpenseActivity;
import com.lanvitia.peopledesk.mytab.myassets.MyAssetActivity;
import com.lanvitia.peopledesk.mytab.myassets.MyAssetReturnDetailActivity;
import com.lanvitia.peopledesk.mytab.seperation.SeperationFullAndFinalActivity;
import com.lanvitia.peopledesk.tasks.surveys.SurveysActivity;
import com.lanvitia.peopledesk.teamleader.approval.absent.AbsentApprovalDetailDialog;
import com.lanvitia.peopledesk.teamleader.approval.asset.AssetDetailActivity;
import com.lanvitia.peopledesk.teamleader.approval.attendance.AttendanceApprovalActivity;
import com.lanvitia.peopledesk.teamleader.approval.attendance.AttendanceApprovalsDetailsDialog;
import com.lanvitia.peopledesk.teamleader.approval.claims.ClaimsApprovalActivity;
import com.lanvitia.peopledesk.teamleader.approval.claims.ClaimsApprovalDetailActivity;
import com.lanvitia.peopledesk.teamleader.approval.compoff.CompOffApprovalDetailDialog;
import com.lanvitia.peopledesk.teamleader.approval.customiamoff.CustomIAmOffApprovalDetailDialog;
import com.lanvitia.peopledesk.teamleader.approval.documentrequest.DocsViewApprovalDetailActivity;
import com.lanvitia.peopledesk.teamleader.approval.employeeMapping.EmpMappingApprovalDetail;
import com.lanvitia.peopledesk.teamleader.approval.holiday.HolidayApprovalDetailDialog;
import com.lanvitia.peopledesk.teamleader.approval.leave.LeaveApprovalDialog;
import com.lanvitia.peopledesk.teamleader.approval.leave.LeavesActivity;
import com.lanvitia.peopledesk.teamleader.approval.marketoff.MarketOffApprovalDetailDialog;
import com.lanvitia.peopledesk.teamleader.approval.overtime.OverTimeApprovalsDetailsDialog;
import com.lanvitia.peopledesk.teamleader.approval.profilepicture.ProfilePictureActivity;
import com.lanvitia.peopledesk.teamleader.approval.regularize.RegularizeApprovalActivity;
import com.lanvitia.peopledesk.teamleader.approval.regularize.RegularizeApprovalDialog;
import com.lanvitia.peopledesk.teamleader.approval.seperation.SeperationApprovalDetailActivity;
import com.lanvitia.peopledesk.teamleader.approval.sessions.EmpSessionApprovalsDetailsDialog;
import com.lanvitia.peopledesk.teamleader.approval.shiftallocation.ShiftApprovalsDetailsDialog;
import com.lanvitia.peopledesk.teamleader.approval.shiftroaster.ShiftRoasterApprovalDialog;
import com.lanvitia.peopledesk.teamleader.approval.shuffle.ShuffleApprovalDetailActivity;
import com.lanvitia.peopledesk.teamleader.approval.weekoff.WeekOffApprovalDetailDialog;
import com.lanvitia.peopledesk.teamleader.behalf.temporaryassosiated.AssociatesListActivity;
import com.lanvitia.peopledesk.teamleader.employeedetails.EmployeeDetailsApprovalListActivity;
import com.lanvitia.peopledesk.teamleader.notification.TLPushNotificationActivity;
import com.lanvitia.peopledesk.teamleader.shiftroaster.MyShiftActivity;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so callers need no instance and no call order; each
 * method reads login state and preferences fresh on every call.
 */
public class HepPushUtils {

    /**
     * Returns the Intent to launch for a push, or null when there is nothing to start. That
     * happens for "profile_approval_detail", "external_browser", detail types shown as a dialog
     * from an activity, and unknown types unless fromPage is "NOTIFICATION". Callers must handle
     * null, as the notification poster below does by falling back to SplashActivity. push_type
     * must be non-null because a switch on a null String throws NullPointerException.
     */
    public static Intent getPushRedirectIntent(Context context, String push_type, String push_id, String url, String fromPage, String title) {
        Intent notifyIntent = null;
        // Only a logged-in user is routed by push type; otherwise every type resolves to
        // SplashActivity and the result is never null.
        if (NativeUtils.isLogin()) {
            switch (push_type) {
                case "manager_approval":
                    notifyIntent = new Intent(context, SeperationApprovalDetailActivity.class);
                    // push_id is passed through String.valueOf, which yields the text "null" for a
                    // null id rather than throwing, unlike the Integer.parseInt cases below.
                    notifyIntent.putExtra("SEPERATION_ID", String.valueOf(push_id));
                    break;
                case "on_behalf_approval":
                    notifyIntent = new Intent(context, SeperationApprovalDetailActivity.class);
                    notifyIntent.putExtra("SEPERATION_ID", String.valueOf(push_id));
                    // The same separation detail screen is reused, and this marker extra is the
                    // only thing that tells it the push came from an on-behalf approval.
                    notifyIntent.putExtra("ON_BEHALF_APPROVAL_PUSH", "ON_BEHALF_APPROVAL_PUSH");
                    break;
                case "enabled_full_and_final":
                case "separation_approval":
                    notifyIntent = new Intent(context, SeperationFullAndFinalActivity.class);
                    notifyIntent.putExtra("SEPERATION_ID", String.valueOf(push_id));
                    break;
                case "regularize_list":
                case "regularization_list":
                case "regularize":
                    notifyIntent = new Intent(context, RegularizeApprovalActivity.class);
                    break;
                case "payslip":
                    notifyIntent = new Intent(context, PayslipListActivity.class);
                    // The payslip list is opened with signature flag 0, an empty signature title
                    // and the caller's fromPage, so the screen can tell where it was launched
                    // from.
                    notifyIntent.putExtra("SIGNATURE_FLAG", 0);
                    notifyIntent.putExtra("SIGNATURE_TITLE", "");
                    notifyIntent.putExtra("FROM", fromPage);
                    break;
                case "shift_detail":
                case "attendance_approval":
                    notifyIntent = new Intent(context, MyAttendanceActivity.class);
                    break;
                case "my_shift":
                    notifyIntent = new Intent(context, MyShiftActivity.class);
                    break;
                case "asset_upload":
                case "distribute_asset":
                    notifyIntent = new Intent(context, MyAssetActivity.class);
                    break;
                case "request_asset":
                case "asset_request_approval":
                    notifyIntent = new Intent(context, AssetDetailActivity.class);
                    // This and every other Integer.parseInt(push_id) case needs push_id to be a
                    // decimal integer; "12" gives 12, while "" or "abc" throws
                    // NumberFormatException out of this method.
                    notifyIntent.putExtra("REQUEST_ID", Integer.parseInt(push_id));
                    break;
                case "return_asset":
                case "asset_return_request_approval":
                    notifyIntent = new Intent(context, MyAssetReturnDetailActivity.class);
                    notifyIntent.putExtra("ID", Integer.parseInt(push_id));
                    break;

                case "deploy_posm_response":
                    notifyIntent = new Intent(context, BeatOutletListActivity.class);
                    // BEAT_ID "-1" together with the fixed name and description opens the outlet
                    // list for all outlets rather than a single beat.
                    notifyIntent.putExtra("BEAT_ID", "-1");
                    notifyIntent.putExtra("BEAT_NAME", "Jump Call");
                    notifyIntent.putExtra("BEAT_DESC", "List of all Outlets assigned to you");
                    break;
                case "leave_list":
                    notifyIntent = new Intent(context, LeavesActivity.class);
                    break;
                case "leave_approval":
                    notifyIntent = new Intent(context, LeaveDetailsActivity.class);
                    notifyIntent.putExtra("LEAVE_ID", push_id);
                    break;
                case "weekoff_approval_detail":
                    notifyIntent = new Intent(context, WeekOffDetailsActivity.class);
                    notifyIntent.putExtra("WEEK_OFF_ID", push_id);
                    break;

                case "temporary_associates_attendance_reminder":
                    notifyIntent = new Intent(context, AssociatesListActivity.class);
                    break;

                case "task_push_notification":
                    notifyIntent = new Intent(context, DigitalSupervisorActivity.class);
                    break;
                case "new_assigned_task":
                    notifyIntent = new Intent(context, BeatTaskListActivity.class);
                    break;

                case "mobile_notification":
                case "web_notification":
                    notifyIntent = new Intent(context, TLPushNotificationActivity.class);
                    notifyIntent.putExtra("PUSH_ID", String.valueOf(push_id));
                    break;

                case "survey_publish":
                    notifyIntent = new Intent(context, SurveysActivity.class);
                    notifyIntent.putExtra("SURVEY_ID", Integer.parseInt(push_id));
                    notifyIntent.putExtra("FROM", "NORMAL");
                    break;

                case "announcement":
                    notifyIntent = new Intent(context, AnnouncementDetailsActivity.class);
                    notifyIntent.putExtra("ANNOUNCEMENT_ID", Integer.parseInt(push_id));
                    break;

                // This type deliberately builds no Intent, so the method returns null for it while
                // logged in.
                case "profile_approval_detail":
                    break;
                case "profile_approval":
                case "profile_list":
                    notifyIntent = new Intent(context, ProfilePictureActivity.class);
                    break;

                case "employee_profile_approval":
                    notifyIntent = new Intent(context, EmployeeDetailsApprovalListActivity.class);
                    notifyIntent.putExtra("TITLE", title);
                    break;

                case "manager_expense_approval":
                case "claim_approval_detail":
                    notifyIntent = new Intent(context, ClaimsApprovalDetailActivity.class);
                    notifyIntent.putExtra("CLAIM_ID", Integer.parseInt(push_id));
                    // A manager expense push for id "42" gives CLAIM_ID 42, CALL_ID 0 and
                    // MULTIPLE_EXPENSE_FLAG 1; a claim_approval_detail push for "42" gives
                    // CLAIM_ID 42, CALL_ID 42 and flag 0.
                    notifyIntent.putExtra("CALL_ID", push_type.equals("manager_expense_approval") ? 0 : Integer.parseInt(push_id));
                    notifyIntent.putExtra("MULTIPLE_EXPENSE_FLAG", push_type.equals("manager_expense_approval") ? 1 : 0);
                    break;
                case "expense_approval":
                    notifyIntent = new Intent(context, ClaimExpenseActivity.class);
                    notifyIntent.putExtra("EXPENSE_ID", Integer.parseInt(push_id));
                    break;
                case "claim_approval":
                    notifyIntent = new Intent(context, ApplySingleClaimActivity.class);
                    notifyIntent.putExtra("CLAIM_ID", Integer.parseInt(push_id));
                    notifyIntent.putExtra("TYPE", "VIEW");
                    break;
                case "claim_approval_list":
                    notifyIntent = new Intent(context, ClaimsApprovalActivity.class);
                    break;
                case "shuffle_approval":
                case "shuffle_reject":
                case "shuffle_request":
                    notifyIntent = new Intent(context, ShuffleApprovalDetailActivity.class);
                    notifyIntent.putExtra("SHUFFLE_ID", Integer.parseInt(push_id));
                    break;
                case "attendance_list":
                    notifyIntent = new Intent(context, AttendanceApprovalActivity.class);
                    break;
                case "employee_mapping_approval_detail":
                    notifyIntent = new Intent(context, EmpMappingApprovalDetail.class);
                    notifyIntent.putExtra("EMP_MAP_ID", Integer.parseInt(push_id));
                    break;
                case "marqet_campaign":
                    notifyIntent = new Intent(context, WebViewForAUrl.class);
                    notifyIntent.putExtra("FROM_PUSH", true);
                    notifyIntent.putExtra("TYPE", "marqet_campaign");
                    notifyIntent.putExtra("Title", "");
                    notifyIntent.putExtra("DOWNLOAD_FLAG", false);
                    notifyIntent.putExtra("PATH", "");

                    // The stored employee parameter string is concatenated straight onto url, so
                    // url is expected to end where those parameters can follow, and the
                    // source_from marker is appended last.
                    String emp_details = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_marqet_push_param");

                    notifyIntent.putExtra("URL", url + emp_details + "&source_from=push_notification");
                    break;
                // Detail pushes open as a dialog when raised from an activity, otherwise via the notification list
                case "shift_req_approval":
                case "change_shift_req_approval":
                case "remove_shift_req_approval":
                case "holiday_tl_detail":
                case "holiday_approval_detail":
                case "attendance_approval_detail":
                case "temp_shift_attendance_approval_detail":
                case "session_attendance_approval_detail":
                case "am_off_absent_approval_detail":
                case "am_off_absent_tl_detail":
                case "marketoff_tl_detail":
                case "marketoff_approval_detail":
                case "leave_approval_detail":
                case "compensate_approval_detail":
                case "manager_on_behalf_details":
                case "regularization_approval_detail":
                case "Overtime_request_detail":
                case "Overtime_approval_detail":
                case "shutdown_approval_detail":
                case "shutdown_tl_detail":
                case "shift_approve_detail":
                case "weekoff_tl_detail":
                case "list_redirect":
                    // From an activity, these detail types open a dialog on top of the current
                    // screen and return null, so context must then really be an Activity or the
                    // cast throws ClassCastException. fromPage must be non-null here and in the
                    // default branch.
                    if (fromPage.equals("ACTIVITY")) {
                        showPopUpNotification((Activity) context, push_type, push_id, null);
                        break;
                    }
                    // From anywhere else, the detail types land on the notification list with id,
                    // title and type as extras, and that list screen decides what to show.
                    notifyIntent = new Intent(context, NotificationActivity.class);
                    notifyIntent.putExtra("PUSH_ID", String.valueOf(push_id));
                    notifyIntent.putExtra("TITLE", title);
                    notifyIntent.putExtra("PUSH_TYPE", push_type);
                    break;
                case "REFERMAX":
                    // Builds a four-field JSON payload from stored employee and domain
                    // preferences; it is Base64 encoded and appended to the trimmed url.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("source", "inedge");
                        jsonObject.put("source_id", LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_emp_id"));
                        jsonObject.put("domain", LanvitiaPreferenceManager.getString("com_lanvitia_people_deskcompany_url", ""));
                        jsonObject.put("full_domain", LanvitiaPreferenceManager.getString("com_lanvitia_people_deskapp_domain", ""));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The logged value is built the same way as the URL extra below, so the log
                    // shows exactly what the web view is asked to load.
                    NativeUtils.ErrorLog("url_refer", url.trim() + Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT));
                    notifyIntent = new Intent(context.getApplicationContext(), WebViewForAUrl.class);
                    notifyIntent.putExtra("TYPE", "REFER");
                    notifyIntent.putExtra("URL", url.trim() + Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT));
                    // CLEAR_TASK removes the existing task's activities when this Intent starts a
                    // new task, so back navigation from the web view does not return into older
                    // app screens.
                    notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    break;

                case "external_browser":
                    // The url is opened immediately in a custom tab during this call, and no
                    // Intent is returned, so the result is null.
                    NativeUtils.openUrlInCustomTabs(context, url);
                    break;
                case "internal_browser":
                    notifyIntent = new Intent(context, WebViewForAUrl.class);
                    notifyIntent.putExtra("FROM", fromPage);
                    notifyIntent.putExtra("Title", title);
                    notifyIntent.putExtra("URL", url);
                    break;
                case "approve_or_reject_document_request":
                case "document_request":
                    notifyIntent = new Intent(context, DocsViewApprovalDetailActivity.class);
                    notifyIntent.putExtra("TITLE", title);
                    notifyIntent.putExtra("DOCUMENT_ID", Integer.parseInt(push_id));
                    // The mapping is inverted relative to the type names: "document_request" opens
                    // the screen as "APPROVAL", and "approve_or_reject_document_request" opens it
                    // as "REQUEST".
                    notifyIntent.putExtra("FROM_PAGE", push_type.equals("document_request") ? "APPROVAL" : "REQUEST");
                    break;
                case "doj_confirmed":
                    // Both actions happen. The url is opened in a custom tab right away during
                    // this call, and DashboardActivity is also returned as the Intent to launch.
                    notifyIntent = new Intent(context, DashboardActivity.class);
                    NativeUtils.openUrlInCustomTabs(context, url);
                    break;
                case "doj_request":
                    notifyIntent = new Intent(context, DOJConfirmationActivity.class);
                    break;
                case "axky_day_end":
                    notifyIntent = new Intent(context, WebViewForAUrl.class);
                    notifyIntent.putExtra("TYPE", "");
                    notifyIntent.putExtra("Title", title);
                    notifyIntent.putExtra("DOWNLOAD_FLAG", false);
                    notifyIntent.putExtra("PATH", "");
                    notifyIntent.putExtra("URL", url);
                    break;
                case "document_collection":
                    notifyIntent = new Intent(context, DocCollectionListActivity.class);
                    break;
                default:
                    // Unknown types give SplashActivity only when the caller says it came from a
                    // notification; from any other page they give null.
                    if (fromPage.equals("NOTIFICATION")) {
                        notifyIntent = new Intent(context, SplashActivity.class);
                    }
                    break;
            }
        } else {
            // A logged-out user always goes to SplashActivity, whatever push_type is, and
            // push_type is never inspected on this path.
            notifyIntent = new Intent(context, SplashActivity.class);
        }
        // May be null on the logged-in path; see the cases noted above.
        return notifyIntent;
    }

    /**
     * Posts a plain text notification whose tap reopens the app at SplashActivity with CLEAR_TASK.
     * CHANNEL_ID only seeds the builder; the channel is overridden by "default" before posting.
     */
    public static void sendAppOpenNotification(Context context, String title, String messageBody, String CHANNEL_ID) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Random rand = new Random();
        // One random value from 0 to 9999 is used both as the notification id and as the
        // PendingIntent request code. Separate posts therefore usually get separate PendingIntents
        // instead of FLAG_UPDATE_CURRENT rewriting an earlier one. If two draws collide, the later
        // notification replaces the earlier one.
        int notificationId = rand.nextInt(10000);

        // An empty title is replaced by the app name; title must be non-null because equals is
        // called on it.
        if (title.equals(""))
            title = context.getResources().getString(R.string.app_name);
        NotificationChannel channel;
        // Notification channels exist only from Android 8 (API 26); creating "default" again on
        // later calls keeps the existing channel, so repeated calls are harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            channel = new NotificationChannel("default", context.getString(R.string.noti_channel_default), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            List<NotificationChannel> channelList = new ArrayList<>();
            channelList.add(channel);

            notificationManager.createNotificationChannels(channelList);
        }

        PendingIntent pendingIntent;
        // Android 12 and above requires an explicit mutability flag on every PendingIntent, so
        // FLAG_IMMUTABLE is added there; older versions get only FLAG_UPDATE_CURRENT.
        if (NativeUtils.isGreaterThanEqualToAndroid12Api31())
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        else
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // BigTextStyle lets long message bodies expand, while setContentText supplies the single
        // collapsed line.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                        .setContentText(messageBody)
                        .setDefaults(Notification.DEFAULT_ALL);
        // The notify_icon mipmap is used from Lollipop on, and the launcher icon on older
        // versions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            notificationBuilder.setSmallIcon(R.mipmap.notify_icon);
        else
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);


        notificationBuilder.setContentIntent(pendingIntent);
        // Auto cancel removes the notification once the user taps it.
        notificationBuilder.setAutoCancel(true);
        // Overrides the CHANNEL_ID given to the builder, so every post lands on the channel
        // created above, whatever the caller passed.
        notificationBuilder.setChannelId("default");
        notificationManager.notify(notificationId, notificationBuilder.build());

    }

    /**
     * On Android 8 and later, the notification is posted on the "default" channel, created here.
     */
    public static void sendAppOpenNotification(Context context, String title, String messageBody, String push_id, String push_type) {
        // The channel created below is plain: unlike the other posters, this method sets no light
        // colour or lockscreen visibility on it.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notifyIntent = null;

        // "no_action" pushes are dropped entirely and nothing is posted.
        if (push_type.equals("no_action")) {
            return;
        } else if (push_type.equals("separation_revoke") || push_type.equals("separation_reject")) {
            notifyIntent = new Intent(context.getApplicationContext(), NotificationActivity.class);
        } else if (push_type.equals("mobile_notification") || push_type.equals("web_notification")) {
            notifyIntent = new Intent(context.getApplicationContext(), DashboardActivity.class);
            notifyIntent.putExtra("PUSH_ID", String.valueOf(push_id));
            notifyIntent.putExtra("TITLE", title);
            notifyIntent.putExtra("BODY", messageBody);
            notifyIntent.putExtra("PUSH_TYPE", push_type);
            notifyIntent.putExtra("SHOW_TL_PUSH_NOTIFICATION", "SHOW_TL_PUSH_NOTIFICATION");
        } else {
            // All other types reuse the shared routing with an empty url and title and fromPage
            // "NOTIFICATION". Detail types therefore resolve to NotificationActivity and unknown
            // types to SplashActivity. Integer-id types throw here if push_id is not numeric.
            notifyIntent = getPushRedirectIntent(context.getApplicationContext(), push_type, push_id, "", "NOTIFICATION", "");
        }

        // A null route, for example "profile_approval_detail" or "external_browser", falls back to
        // SplashActivity without the FROM_PUSH marker; every other route gets FROM_PUSH set to
        // true.
        if (notifyIntent == null) {
            notifyIntent = new Intent(context, SplashActivity.class);
        } else {
            //FROM_PUSH
            notifyIntent.putExtra("FROM_PUSH", true);
        }

        // CLEAR_TASK is added to whichever Intent was chosen, including intents that already carry
        // their own flags.
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);


        Random rand = new Random();
        int notificationId = rand.nextInt(10000);

        if (title.equals(""))
            title = context.getResources().getString(R.string.app_name);

        PendingIntent pendingIntent;
        if (NativeUtils.isGreaterThanEqualToAndroid12Api31())
            pendingIntent = PendingIntent.getActivity(context, notificationId, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);  //Create a pending intent using the intent
        else
            pendingIntent = PendingIntent.getActivity(context, notificationId, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);  //Create a pending intent using the intent
        //Creating a notification
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, push_type)
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                        .setContentText(messageBody)
                        .setDefaults(Notification.DEFAULT_ALL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            notificationBuilder.setSmallIcon(R.mipmap.notify_icon);
        else
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

        // The builder above was created with push_type as its channel, but setChannelId below
        // replaces it with "default", so push_type never becomes a channel id.
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);
        // The channel must exist before notify on Android 8 and above or the notification is not
        // shown; creating it on every call is harmless because an existing channel is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) notificationManager.createNotificationChannel(new NotificationChannel("default", context.getString(R.string.noti_channel_default), NotificationManager.IMPORTANCE_DEFAULT));
        notificationBuilder.setChannelId("default");
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Posts a notification that opens url in the in-app web view with web_title as its heading, on
     * the "default" channel. url and web_title must be non-null because they are trimmed.
     */
    public static void sendNotification(Context context, String title, String messageBody, String url, String web_title, String CHANNEL_ID) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The web view Intent is built from the application context, and the trimmed url and
        // web_title are passed under the keys that WebViewForAUrl reads.
        Intent intent = new Intent(context.getApplicationContext(), WebViewForAUrl.class);
        intent.putExtra("URL", url.trim());
        intent.putExtra("Title", web_title.trim());
        // Each tap starts the web view on a cleared task, so back leaves the app rather than
        // returning to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Random rand = new Random();
        int notificationId = rand.nextInt(10000);

        if (title.equals(""))
            title = context.getResources().getString(R.string.app_name);

        PendingIntent pendingIntent;
        if (NativeUtils.isGreaterThanEqualToAndroid12Api31())
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);  //Create a pending intent using the intent
        else
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);  //Create a pending intent using the intent
        //Creating a notification
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                        .setContentText(messageBody) // The message to be displayed
                        .setDefaults(Notification.DEFAULT_ALL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            notificationBuilder.setSmallIcon(R.mipmap.notify_icon);
        else
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

        // CHANNEL_ID is again only a builder seed; setChannelId below overrides it.
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) notificationManager.createNotificationChannel(new NotificationChannel("default", context.getString(R.string.noti_channel_default), NotificationManager.IMPORTANCE_DEFAULT));
        notificationBuilder.setChannelId("default");
        notificationManager.notify(notificationId, notificationBuilder.build());

    }

    /**
     * Posts a notification whose tap opens the web view in "REFER" mode with the same encoded JSON
     * payload as the REFERMAX route, or SplashActivity when logged out. Login is checked when the
     * notification is posted, not when it is tapped.
     */
    public static void sendReferMaxNotification(Context context, String title, String messageBody, String url, String web_title, String CHANNEL_ID) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent;
        // The payload reads stored employee and domain preferences, so it reflects the values
        // saved at posting time.
        if (NativeUtils.isLogin()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("source", "inedge");
                jsonObject.put("source_id", LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_emp_id"));
                jsonObject.put("domain", LanvitiaPreferenceManager.getString("com_lanvitia_people_deskcompany_url", ""));
                jsonObject.put("full_domain", LanvitiaPreferenceManager.getString("com_lanvitia_people_deskapp_domain", ""));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            intent = new Intent(context.getApplicationContext(), WebViewForAUrl.class);
            intent.putExtra("TYPE", "REFER");
            // Base64 of the JSON is appended directly after the trimmed url, so url must end where
            // the encoded value is expected; url must be non-null.
            intent.putExtra("URL", url.trim() + Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent = new Intent(context.getApplicationContext(), SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        Random rand = new Random();
        int notificationId = rand.nextInt(10000);

        if (title.equals(""))
            title = context.getResources().getString(R.string.app_name);
        NotificationChannel channel;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // This channel also sets a green light colour and private lockscreen visibility. These
            // settings only apply the first time the "default" channel is created, because later
            // creations keep the existing channel.
            channel = new NotificationChannel("default", context.getString(R.string.noti_channel_default), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            List<NotificationChannel> channelList = new ArrayList<>();
            channelList.add(channel);

            notificationManager.createNotificationChannels(channelList);
        }

        PendingIntent pendingIntent;
        if (NativeUtils.isGreaterThanEqualToAndroid12Api31())
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        else
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                        .setContentText(messageBody) // The message to be displayed
                        .setDefaults(Notification.DEFAULT_ALL);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            notificationBuilder.setSmallIcon(R.mipmap.notify_icon);
        else
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setChannelId("default");


        notificationManager.notify(notificationId, notificationBuilder.build());

    }

    /**
     * Posts a campaign notification that opens the web view with the same URL building as the
     * "marqet_campaign" route, and shows the image as a big picture when one is given. Glide and
     * NativeUtils.getBitmapFromUrl fetch the image synchronously, so this must run off the main
     * thread.
     */
    public static void sendMarketNotification(Context context, String title, String messageBody, String url, String image, String CHANNEL_ID) {
        NativeUtils.ErrorLog("sendMarketNotification", "sendMarketNotification");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent;
        // Login is checked at posting time; only the logged-out branch adds CLEAR_TASK to its
        // Intent.
        if (NativeUtils.isLogin()) {
            intent = new Intent(context, WebViewForAUrl.class);
            intent.putExtra("FROM_PUSH", true);
            intent.putExtra("TYPE", "marqet_campaign");
            intent.putExtra("Title", "");
            intent.putExtra("DOWNLOAD_FLAG", false);
            intent.putExtra("PATH", "");
            String emp_details = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_marqet_push_param");

            // Stored employee parameters and the source_from marker are appended to url exactly as
            // in getPushRedirectIntent.
            intent.putExtra("URL", url + emp_details + "&source_from=push_notification");
        } else {
            intent = new Intent(context.getApplicationContext(), SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        Random rand = new Random();
        int notificationId = rand.nextInt(10000);

        if (title.equals(""))
            title = context.getResources().getString(R.string.app_name);

        NotificationChannel channel;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            channel = new NotificationChannel("default", context.getString(R.string.noti_channel_default), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            List<NotificationChannel> channelList = new ArrayList<>();
            channelList.add(channel);
            notificationManager.createNotificationChannels(channelList);
        }

        PendingIntent pendingIntent;
        if (NativeUtils.isGreaterThanEqualToAndroid12Api31())
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        else
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder;
        FutureTarget<Bitmap> futureTarget = null;
        // image must be non-null because isEmpty is called on it; an empty string selects the
        // text-only style below.
        if (!image.isEmpty()) {
            futureTarget = Glide.with(context).asBitmap().load(image).submit();
            try {
                // futureTarget.get() blocks until Glide has loaded the bitmap, and any failure
                // while loading or building jumps to the catch.
                notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID).setContentTitle(title).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(futureTarget.get()).setSummaryText(messageBody)).setContentText(messageBody).setDefaults(Notification.DEFAULT_ALL);
            } catch (Exception e) {
                // On any failure the same image is fetched a second time through
                // NativeUtils.getBitmapFromUrl and shown as a big picture; the notification is
                // still posted, and the big picture holds whatever bitmap that call returns.
                Bitmap bitmap = NativeUtils.getBitmapFromUrl(image);
                notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID).setContentTitle(title).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(messageBody)).setContentText(messageBody).setDefaults(Notification.DEFAULT_ALL);
            }
        } else {
            // Without an image, the notification uses the same BigTextStyle layout as the other
            // posters.
            notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID).setContentTitle(title).setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody)).setContentText(messageBody).setDefaults(Notification.DEFAULT_ALL);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            notificationBuilder.setSmallIcon(R.mipmap.notify_icon);
        else
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);


        // PRIORITY_MAX affects heads-up display only on versions before Android 8; from Android 8
        // on, the importance of the "default" channel governs.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setChannelId("default");
        notificationManager.notify(notificationId, notificationBuilder.build());
        // Clearing the Glide target after notify releases the request; the notification was built
        // from the bitmap before this point.
        if (futureTarget != null)
            Glide.with(context).clear(futureTarget);

    }

    /**
     * Posts a notification whose tap opens url through an ACTION_VIEW Intent, with the same
     * optional big-picture handling and threading rule as sendMarketNotification. No login check
     * is made because the app itself is not opened.
     */
    public static void sendExternalBrowserNotification(Context context, String title, String messageBody, String url, String image, String CHANNEL_ID) {
        NativeUtils.ErrorLog("sendExternalBrowserNotification", "sendExternalBrowserNotification");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent;
        // When that package is installed, setPackage pins the VIEW Intent to it; otherwise any app
        // that can handle the url may open it.
        if (NativeUtils.isAppInstalled(context, "com.android.chrome")) {
            try {
                // If building the pinned Intent throws, a plain VIEW Intent for the same url is
                // used instead, so a tap always has some target.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setPackage("com.android.chrome");
            } catch (Exception ex) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }

        Random rand = new Random();
        int notificationId = rand.nextInt(10000);

        if (title.equals(""))
            title = context.getResources().getString(R.string.app_name);

        NotificationChannel channel;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            channel = new NotificationChannel("default", context.getString(R.string.noti_channel_default), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            List<NotificationChannel> channelList = new ArrayList<>();
            channelList.add(channel);
            notificationManager.createNotificationChannels(channelList);
        }
        PendingIntent pendingIntent;
        if (NativeUtils.isGreaterThanEqualToAndroid12Api31())
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        else
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder;
        FutureTarget<Bitmap> futureTarget = null;
        if (!image.isEmpty()) {
            futureTarget = Glide.with(context).asBitmap().load(image).submit();
            try {
                // The picture handling below mirrors sendMarketNotification: a blocking Glide get,
                // then a second fetch through NativeUtils if that fails.
                notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID).setContentTitle(title).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(futureTarget.get()).setSummaryText(messageBody)).setContentText(messageBody).setDefaults(Notification.DEFAULT_ALL);
            } catch (Exception e) {
                Bitmap bitmap = NativeUtils.getBitmapFromUrl(image);
                notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID).setContentTitle(title).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(messageBody)).setContentText(messageBody).setDefaults(Notification.DEFAULT_ALL);
            }
        } else {
            notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID).setContentTitle(title).setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody)).setContentText(messageBody).setDefaults(Notification.DEFAULT_ALL);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            notificationBuilder.setSmallIcon(R.mipmap.notify_icon);
        else
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);


        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setChannelId("default");
        notificationManager.notify(notificationId, notificationBuilder.build());
        // Releases the Glide request only after the notification has been posted.
        if (futureTarget != null)
            Glide.with(context).clear(futureTarget);

    }


    /**
     * Shows the approval detail dialog for push_type on top of activity. clickListener may be
     * null, as it is when getPushRedirectIntent calls this; when present, it receives
     * onItemClick(null, -1) after the dialog's action so the caller can refresh.
     */
    public static void showPopUpNotification(Activity activity, String push_type, String push_id, OnItemRecycleViewClickListener clickListener) {
        // A logged-out user gets SplashActivity started directly instead of a dialog.
        if (NativeUtils.isLogin()) {

            switch (push_type) {
                case "leave_approval_detail":
                    // The third constructor argument differs between dialogs: this one passes
                    // false, while most others below pass true. Its exact meaning belongs to each
                    // dialog class.
                    new LeaveApprovalDialog(activity, Integer.parseInt(push_id), false, dialog -> {
                        dialog.dismiss();
                        if (clickListener != null)
                            clickListener.onItemClick(null, -1);
                    }).show();
                    break;
                case "compensate_approval_detail":
                    new CompOffApprovalDetailDialog(activity, Integer.parseInt(push_id), true, dialog -> {
                        dialog.dismiss();
                        if (clickListener != null)
                            clickListener.onItemClick(null, -1);
                    }).show();
                    break;
                case "attendance_approval_detail":
                case "temp_shift_attendance_approval_detail":
                    // Both attendance detail types share one dialog. The id is passed as a string
                    // with an empty second argument, and push_type is passed on so the dialog can
                    // tell the two types apart.
                    new AttendanceApprovalsDetailsDialog(activity, push_id, "", push_type, true, dialog -> {
                        dialog.dismiss();
                        if (clickListener != null)
                            clickListener.onItemClick(null, -1);
                    }).show();
                    break;
                case "session_attendance_approval_detail":
                    new EmpSessionApprovalsDetailsDialog(activity, push_id, push_type, false, dialog -> {
                        dialog.dismiss();
                        if (clickListener != null)
                            clickListener.onItemClick(null, -1);
                    }).show();
                    break;
                case "shift_req_approval":
                case "change_shift_req_approval":
                case "remove_shift_req_approval":
                    // The push type is translated to the dialog's type name:
                    // "change_shift_req_approval" becomes "change_shift_approval",
                    // "remove_shift_req_approval" becomes "remove_shift_approval", and
                    // "shift_req_approval" stays the same.
                    String type = "";
                    switch (push_type) {
                        case "shift_req_approval":
                            type = "shift_req_approval";
                            break;
                        case "change_shift_req_approval":
                            type = "change_shift_approval";
                            break;
                        case "remove_shift_req_approval":
                            type = "remove_shift_approval";
                            break;
                    }
                    new ShiftRoasterApprovalDialog(activity, type, Integer.parseInt(push_id), dialog -> {
                        dialog.dismiss();
                        if (clickListener != null)
                            clickListener.onItemClick(null, -1);
                    }).show();
                    break;
                case "holiday_tl_detail":
                case "holiday_approval_detail":
                    new HolidayApprovalDetailDialog(activity, Integer.parseInt(push_id), true, dialog -> {
                        dialog.dismiss();
                        if (clickListener != null)
                            clickListener.onItemClick(null, -1);
                    }).show();
                    break;

                case "am_off_absent_tl_detail":
                case "am_off_absent_approval_detail":
                    new AbsentApprovalDetailDialog(activity, Integer.parseInt(push_id), true, dialog -> {
                        dialog.dismiss();
                        if (clickListener != null)
                            clickListener.onItemClick(null, -1);
                    }).show();
                    break;
                case "marketoff_tl_detail":
                case "marketoff_approval_detail":
                    new MarketOffApprovalDetailDialog(activity, Integer.parseInt(push_id), true, dialog -> {
                        dialog.dismiss();
                        if (clickListener != null)
                            clickListener.onItemClick(null, -1);
                    }).show();
                    break;
                case "Overtime_request_detail":
                case "Overtime_approval_detail":
                    // Unlike most cases here, this callback does not call dismiss; it only
                    // notifies the listener.
                    new OverTimeApprovalsDetailsDialog(activity, String.valueOf(push_id), true, dialog -> {
                        if (clickListener != null)
                            clickListener.onItemClick(null, -1);
                    }).show();
                    break;
                case "manager_on_behalf_details":
                case "regularization_approval_detail":
                    // The boolean is true only for "manager_on_behalf_details", so a single dialog
                    // serves both the on-behalf and the plain regularization pushes.
                    new RegularizeApprovalDialog(activity, Integer.parseInt(push_id), "manager_on_behalf_details".equals(push_type), true, dialog -> {
                        dialog.dismiss();
                        if (clickListener != null)
                            clickListener.onItemClick(null, -1);
                    }).show();
                    break;
                case "shutdown_approval_detail":
                case "shutdown_tl_detail":
                    // This callback also skips dismiss, and it passes push_type so the dialog can
                    // tell the approval view from the TL view.
                    new CustomIAmOffApprovalDetailDialog(activity, Integer.parseInt(push_id), true, push_type, dialog -> {
                        if (clickListener != null)
                            clickListener.onItemClick(null, -1);
                    }).show();
                    break;
                case "shift_approve_detail":
                    new ShiftApprovalsDetailsDialog(activity, push_id, true, dialog -> {
                        dialog.dismiss();
                        if (clickListener != null)
                            clickListener.onItemClick(null, -1);
                    }).show();
                    break;
                case "weekoff_tl_detail":
                    new WeekOffApprovalDetailDialog(activity, Integer.parseInt(push_id), true, dialog -> {
                        dialog.dismiss();
                        if (clickListener != null)
                            clickListener.onItemClick(null, -1);
                    }).show();
                    break;
                // Types without a dialog here, for example "list_redirect", show nothing, and
                // getPushRedirectIntent has already returned null for them.
                default:
                    break;
            }
        } else {
            // The Intent is started immediately from the given activity with no extra flags, so
            // the current screen stays on the back stack.
            Intent intent = new Intent(activity, SplashActivity.class);
            activity.startActivity(intent);
        }
    }
}
