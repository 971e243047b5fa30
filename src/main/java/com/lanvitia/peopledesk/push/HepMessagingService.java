/*
 * Receives Firebase Cloud Messaging callbacks. A new push token is saved to preferences, and for a
 * logged-in user HepPushRegistrationIntentService is queued to send it to the server. Each data
 * message is routed by its "Type" or "push_type" field to one of three outcomes: a HepPushUtils
 * notification builder, an in-app dialog, or FeedbackService. The routing is one if/else chain
 * where the first match wins, so the order of the branches decides which handler a payload
 * reaches. The token and update-flag preference keys are state shared with the registration
 * service.
 */
package com.lanvitia.peopledesk.push;

import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.models.dashboard.DashboardResult;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.LocaleHelper;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HepMessagingService extends FirebaseMessagingService {
    private static final String TAG = "HepMessagingService";

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // A null or empty token is ignored, so a previously stored token is never overwritten with
        // nothing.
        if(s != null && !s.equals("")) {
            NativeUtils.ErrorLog("FirebaseInstanceIDService", "Push Token " + s);
            LanvitiaPreferenceManager.setString("com_lanvitia_people_deskpush_token", s);
            // Clearing the update flag marks the new token as not yet sent.
            // HepPushRegistrationIntentService sets it to "Y" only after the server accepts the
            // token.
            LanvitiaPreferenceManager.setString("com_lanvitia_people_deskpush_update_flag", "");
            // When no user is logged in, the token is only stored and no registration is queued
            // from here.
            if(NativeUtils.isLogin()){
                // The empty Intent carries no data because the service reads the token back from
                // preferences.
                HepPushRegistrationIntentService.enqueueWork(this, new Intent());
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if(remoteMessage != null) {
            NativeUtils.ErrorLog(TAG, "From: " + remoteMessage.getFrom());
            // A message with only a notification payload skips all routing and is just logged at
            // the end of the method.
            if (remoteMessage.getData().size() > 0) {
                NativeUtils.ErrorLog(TAG, "Message data payload: " + remoteMessage.getData());

                Map<String, String> map = remoteMessage.getData();

                // Returning here also skips the notification-body log at the end of the method.
                if (map == null)
                    return;

                // "Type" is checked before "push_type", and the first matching branch wins. For
                // example, a payload with push_type "leave_list" that also has a "text" key is
                // taken by the app_open branch and never reaches the getPushKey branch.
                if ("WEB_URL".equals(map.get("Type"))) {
                    // Missing keys leave these fields as empty strings, so the builder never
                    // receives null for them.
                    String msg = "", webUrl = "";

                    if (map.get("text") != null)
                        msg = map.get("text");

                    if (map.get("Url") != null)
                        webUrl = map.get("Url");
                    String Title = "";
                    String PushTitle = "";
                    if (map.get("Title") != null)
                        Title = map.get("Title");
                    if (map.containsKey("PushTitle")) {
                        if (map.get("PushTitle") != null) {
                            PushTitle = map.get("PushTitle");
                        }
                    }
                    HepPushUtils.sendNotification(HepMessagingService.this, PushTitle, msg, webUrl, Title, "url_push");
                } else if ("REFERMAX".equals(map.get("Type"))) {
                    String msg = "", webUrl = "";

                    if (map.get("text") != null)
                        msg = map.get("text");

                    if (map.get("Url") != null)
                        webUrl = map.get("Url");
                    String Title = "";
                    String PushTitle = "";
                    if (map.get("Title") != null)
                        Title = map.get("Title");
                    if (map.containsKey("PushTitle")) {
                        if (map.get("PushTitle") != null) {
                            PushTitle = map.get("PushTitle");
                        }
                    }
                    HepPushUtils.sendReferMaxNotification(HepMessagingService.this, PushTitle, msg, webUrl, Title, "url_refer_push");
                } else if ("marqet_campaign".equals(map.get("push_type"))) {
                    String msg = "";
                    String marqet_url = "";
                    if (map.get("body") != null)
                        msg = map.get("body");

                    if (map.get("redirect_url") != null)
                        marqet_url = map.get("redirect_url");

                    String Title = "";
                    if (map.get("Title") != null)
                        Title = map.get("Title");
                    String banner_url = "";
                    if (map.get("banner_url") != null)
                        banner_url = map.get("banner_url");
                    HepPushUtils.sendMarketNotification(HepMessagingService.this, Title, msg, marqet_url, banner_url, "marqet_push");
                } else if ("external_browser".equals(map.get("push_type"))) {
                    String msg = "";
                    String external_url = "";
                    if (map.get("body") != null)
                        msg = map.get("body");
                    if (map.get("redirect_url") != null)
                        external_url = map.get("redirect_url");

                    String Title = "";
                    if (map.get("Title") != null)
                        Title = map.get("Title");

                    String banner_url = "";
                    if (map.get("banner_url") != null) {
                        banner_url = map.get("banner_url");
                    }
                    HepPushUtils.sendExternalBrowserNotification(HepMessagingService.this, Title, msg, external_url, banner_url, "external_browser");
                }  else if (map.containsKey("text") || "app_open".equalsIgnoreCase(map.get("push_type"))) {
                    String Title = "";
                    String msg = "";
                    String PushTitle = "";

                    if (map.get("text") != null)
                        msg = map.get("text");
                    else if (map.get("body") != null)
                        msg = map.get("body");

                    if (map.containsKey("PushTitle")) {
                        if (map.get("PushTitle") != null) {
                            PushTitle = map.get("PushTitle");
                        }
                    }

                    if (map.get("Title") != null)
                        Title = map.get("Title");
                    HepPushUtils.sendAppOpenNotification(HepMessagingService.this, Title, msg, "app_open");
                } else if ("employee_daily_feedback".equals(map.get("push_type"))) {

                    String msg = "";
                    // Nothing is shown unless the "feedback" JSON is present, parses into a
                    // Dashboard, and a user is logged in.
                    if (map.containsKey("feedback")) {
                        String jsonStr = map.get("feedback");
                        DashboardResult.Dashboard feedback = NativeUtils.jsonToPojoParser(jsonStr, DashboardResult.Dashboard.class);
                        if (feedback != null) {
                            if (NativeUtils.isLogin()) {
                                // The fixed English question is replaced by a built-in translation
                                // for hi, ta, kn, te, vi and en. For any other language msg stays
                                // empty. Every other title is passed through
                                // LangUtils.checkLangKey.
                                if (feedback.getTitle_text().equalsIgnoreCase("How are you feeling Today?")) {
                                    if (LocaleHelper.getLanguage(HepMessagingService.this).equals("hi")) {
                                        msg = "आज आप कैसा महसूस कर रहे हैं?";
                                    } else if (LocaleHelper.getLanguage(HepMessagingService.this).equals("ta")) {
                                        msg = "நீங்கள் இன்று எப்படி உணர்கிறீர்கள்?";
                                    } else if (LocaleHelper.getLanguage(HepMessagingService.this).equals("kn")) {
                                        msg = "ನೀವು ಹೇಗಿದ್ದೀರಾ ಇಂದು?";
                                    } else if (LocaleHelper.getLanguage(HepMessagingService.this).equals("te")) {
                                        msg = "నేడు మీరు ఎలా కలిగే?";
                                    } else if (LocaleHelper.getLanguage(HepMessagingService.this).equals("vi")) {
                                        msg = "Hôm nay bạn cảm thấy thế nào?";
                                    } else if (LocaleHelper.getLanguage(HepMessagingService.this).equals("en")) {
                                        msg = "How are you feeling Today?";
                                    }
                                } else {
                                    msg = LangUtils.checkLangKey(HepMessagingService.this, feedback.getTitle_text());
                                }
                                // The payload is copied into a HashMap because putExtra needs a
                                // Serializable type, and the Map interface is not one.
                                HepPushUtils.sendAppOpenNotification(HepMessagingService.this, "Please share your feedback!", msg, "app_open");
                                // The interactive notification (smileys, submit) is FeedbackService's, shown in the foreground.
                                ContextCompat.startForegroundService(this, new Intent(this, FeedbackService.class)
                                        .setAction(FeedbackService.ACTION_START_FOREGROUND_SERVICE).putExtra("DATA", new HashMap<>(map)));
                            }
                        }
                    }

                } else {
                    // Any payload not matched above is dropped unless its push_type is in
                    // getPushKey. A missing push_type gives null, which the list never contains,
                    // so that message is ignored.
                    if (getPushKey().contains(map.get("push_type"))) {

                        String Title = "";
                        String TableIds = "";
                        String msg = "";
                        // "push_id" is passed on as the record id for the dialog or notification.
                        if (map.get("push_id") != null)
                            TableIds = map.get("push_id");
                        if (map.containsKey("title")) {

                            if (map.get("title") != null)
                                Title = map.get("title");
                        }
                        if (map.containsKey("body")) {

                            if (map.get("body") != null)
                                msg = map.get("body");
                        }
                        // When instance() returns an activity, the message is shown as an in-app
                        // dialog. Otherwise it falls back to a system notification.
                        LanvitiaBaseActivity activity = LanvitiaBaseActivity.instance();
                        if (activity != null) {
                            // Only these three types pass the title, body, id and type to the
                            // dialog. The other listed types open the generic dialog, which
                            // receives none of the payload.
                            if ("mobile_notification".equals(map.get("push_type")) || "web_notification".equals(map.get("push_type") ) || "task_push_notification".equals(map.get("push_type"))) {
                                activity.showTLNotificationDialog(Title, msg, TableIds, map.get("push_type"));
                            } else
                                activity.showPushNotificationDialog();
                        } else {
                            NativeUtils.ErrorLog("HepPushUtils", "HepPushUtils");
                            // This five-argument overload carries the push_id and push_type,
                            // unlike the four-argument calls above.
                            HepPushUtils.sendAppOpenNotification(HepMessagingService.this, Title,
                                    msg, TableIds, map.get("push_type"));
                        }
                    }
                }
            }
        }
        // The notification payload is only logged here and never displayed by this method.
        if (remoteMessage != null && remoteMessage.getNotification() != null) {
            NativeUtils.ErrorLog(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * A new list is built on every call, and matching is exact and case-sensitive. For example,
     * "overtime_approval_detail" in lowercase would not match "Overtime_approval_detail".
     */
    private List<String> getPushKey(){
        List<String> push_type = new ArrayList<>();
        push_type.add("attendance_list");
        push_type.add("attendance_approval_detail");
        push_type.add("leave_list");
        push_type.add("leave_approval_detail");
        push_type.add("regularization_list");
        push_type.add("regularize_list");
        push_type.add("regularization_approval_detail");
        push_type.add("attendance_approval");
        push_type.add("leave_approval");
        push_type.add("shift_detail");
        push_type.add("profile_approval");
        push_type.add("profile_list");
        push_type.add("claim_approval_detail");
        push_type.add("claim_approval");
        push_type.add("announcement");
        push_type.add("survey_publish");
        push_type.add("shuffle_request");
        push_type.add("shuffle_reject");
        push_type.add("shuffle_approval");
        push_type.add("return_asset");
        push_type.add("request_asset");
        push_type.add("asset_return_request_approval");
        push_type.add("asset_upload");
        push_type.add("asset_request_approval");
        push_type.add("mobile_notification");
        push_type.add("web_notification");
        push_type.add("on_behalf_approval");
        push_type.add("separation_approval");
        push_type.add("enabled_full_and_final");
        push_type.add("manager_approval");
        push_type.add("employee_mapping_approval_detail");
        push_type.add("compensate_approval_detail");
        push_type.add("temporary_associates_attendance_reminder");
        push_type.add("session_attendance_approval_detail");
        push_type.add("weekoff_tl_detail");
        push_type.add("holiday_approval_detail");
        push_type.add("holiday_tl_detail");
        push_type.add("marketoff_approval_detail");
        push_type.add("marketoff_tl_detail");
        push_type.add("am_off_absent_approval_detail");
        push_type.add("am_off_absent_tl_detail");
        push_type.add("deploy_posm_response");
        push_type.add("new_assigned_task");
        push_type.add("shift_approve_detail");
        push_type.add("document_collection");
        push_type.add("axky_day_end");
        push_type.add("shift_req_approval");
        push_type.add("remove_shift_req_approval");
        push_type.add("change_shift_req_approval");
        push_type.add("my_shift");
        push_type.add("list_redirect");
        push_type.add("task_push_notification");
        push_type.add("Overtime_approval_detail");
        push_type.add("Overtime_request_detail");
        push_type.add("employee_profile_approval");
        push_type.add("document_request");
        push_type.add("approve_or_reject_document_request");
        push_type.add("expense_approval");
        push_type.add("manager_expense_approval");
        push_type.add("shutdown_tl_detail");
        push_type.add("shutdown_approval_detail");
        push_type.add("claim_approval_list");
        push_type.add("doj_confirmed");
        push_type.add("doj_request");
        push_type.add("payslip");
        return push_type;
    }
}
