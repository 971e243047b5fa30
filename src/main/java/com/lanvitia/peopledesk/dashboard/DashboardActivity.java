/*
 * Runs the main dashboard screen. A bottom tab bar swaps one of seven fragments into fl_content,
 * sets a matching header and stores the tab name in the static page_type, which onResume uses to
 * rebuild the same tab. Replies from the inherited request helpers arrive in onSuccessResponse and
 * onFailureResponse. Quick-link and sos-log replies are handled here, and every other reply goes
 * to whichever fragment field is non-null; every switch method nulls the other six, so only one
 * can be set. Quick links from the server fill a floating list. Tapping one either opens an
 * activity at once, or first posts a log to api/sos_logs and then opens the stored web page, email
 * or phone call once that request succeeds. Startup also applies the language, re-queues pending
 * video uploads, refreshes the push token when needed and trims the stored address table.
 */
package com.lanvitia.peopledesk.dashboard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.WebViewForAUrl;
import com.lanvitia.peopledesk.beats.beatoffline.BeatRewampOfflineFragment;
import com.lanvitia.peopledesk.dashboard.quicklink.QuickLinkAdapter;
import com.lanvitia.peopledesk.dashboard.quicklink.QuickLinkModelResponse;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.mytab.ApplyLeaveActivity;
import com.lanvitia.peopledesk.mytab.MyAttendanceActivity;
import com.lanvitia.peopledesk.mytab.MyClaimsListActivity;
import com.lanvitia.peopledesk.mytab.MyDocumentActivity;
import com.lanvitia.peopledesk.mytab.MyLeaveListActivity;
import com.lanvitia.peopledesk.mytab.claims.ClaimExpenseActivity;
import com.lanvitia.peopledesk.mytab.claims.ApplySingleClaimActivity;
import com.lanvitia.peopledesk.push.HepPushRegistrationIntentService;
import com.lanvitia.peopledesk.roomdatabase.RoomUtilits;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.RetailUtils;
import com.lanvitia.peopledesk.utils.DeviceUtils;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.LocaleHelper;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.videoupload.service.HepUploadIntentService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the interaction listeners of five hosted fragments; the single
 * onFragmentInteraction(Uri) method near the end answers them.
 */
public class DashboardActivity extends LanvitiaBaseActivity implements TasksFragment.OnFragmentInteractionListener, HomeFragment.OnFragmentInteractionListener,

        MyFragment.OnFragmentInteractionListener, BeatFragment.OnFragmentInteractionListener,MarQetFragment.OnFragmentInteractionListener {
    /**
     * Public and static, so it is shared by all instances and can be written from outside.
     * onRequestPermissionsResult reads it to decide which call to place after request 114 is
     * granted; this class itself only ever sets QUICK_LIST.
     */
    public static String CALL_TYPE = "";
    /**
     * Name of the current tab (HOME, TASK, BEAT, YOU or MARQET). Each header setup method writes
     * it and onResume reads it to rebuild the same tab. Because it is static it outlives a single
     * activity instance, for example across recreate().
     */
    private static String page_type = "";
    LinearLayout ll_home, ll_task, ll_beat, ll_you,ll_lang;
    FrameLayout ll_notify;
    public TextView tv_got_it;
    LinearLayout ll_notification_info_background;
    RelativeLayout rl_marqet,ll_notify_profile;
    TextView tv_marqet_new,tv_lang;
    public TextView tv_marqet;
    public TextView tv_home;
    public TextView tv_task;
    public TextView tv_beat;
    public TextView tv_you;
    ImageView iv_home, iv_task, iv_beat, iv_you,iv_marqet;
    static Dialog homeProgressDialog;
    /**
     * Only one of these seven fragment fields is set at a time. Every switch method nulls the
     * other six before creating its fragment, so the non-null field is always the fragment placed
     * in fl_content. The response, activity-result and key dispatchers rely on this.
     */
    private HomeFragment fragmentHome;
    private TasksFragment fragmentTask;
    private BeatFragment fragmentBeat;
    private BeatRewampFragment fragmentRewampBeat;
    private BeatRewampOfflineFragment beatRewampOfflineFragment;
    private MyFragment fragmentYou;
    private MarQetFragment fragmentMarQet;
    private TextView tv_employee_name;
    private ImageView iv_employee_image;
    public TextView tv_title;
    /**
     * Returned by callLocationMain; it starts false and nothing in this class changes it.
     */
    public boolean locationFlag = false;
    private TextView tv_emp_id;
    private ImageView iv_notification;
    public TextView tv_notification_count;
    public TextView tv_notification_count_profile;
    private ImageView iv_logo;
    private LinearLayout ll_header_layout;
    private LinearLayout ll_dashboard_toolbar;
    private LinearLayout ll_profile_background;
    private ImageView iv_notification_profile;
    private TextView tv_lbl_hello;
    private ImageView fab_quick_link;
    private RecyclerView rv_quick_link_options;
    private QuickLinkAdapter quickLinkAdapter;
    ImageView iv_bot;
    /**
     * Type codes as the server sends them in QuickLink.getType().
     * performQuickLinkRedirectionOperation switches on them, and onSuccessResponse matches WEB,
     * PHONE_CALL, EMAIL and EXTERNAL_WEB again after the sos log succeeds.
     */
    private final static String WEB = "web";
    private final static String EXTERNAL_WEB = "ext_web";
    private final static String PHONE_CALL = "call";
    private final static String EMAIL = "email";
    private final static String LEAVE_DETAIL = "leave_detail";
    private final static String LEAVE_LIST = "leave_list";
    private final static String CLAIMS_LIST = "claim_list";
    private final static String EMPLOYEE_ATTENDANCE = "employee_attendance";
    private final static String CHATBOT = "chatbot";
    private final static String APPLY_CLAIM = "apply_claim";
    private final static String APPLY_EXPENSE = "apply_expense";
    private final static String APPLY_LEAVE = "apply_leave";
    private final static String HRDOCS = "hr_docs";
    private final static String VAULT = "payslip";
    private final static String MARK_ATTENDANCE = "mark_attendance";
    private final static String VIEW_ATTENDANCE = "view_attendance";
    /**
     * Set in initViews when the launch intent carries SHOW_TL_PUSH_NOTIFICATION, and cleared once
     * the dialog is shown, so the dialog appears at most once per activity instance.
     */
    boolean showTlNotification = false;
    /**
     * State of the last quick-link or banner tap. These fields are written before the api/sos_logs
     * request and read when its reply arrives. A second tap before the first reply therefore
     * replaces the values that the first reply acts on.
     */
    String quickLinkType = "";
    String quickLinkWebUrl = "";
    String quickLinkPhoneNum = "";
    String quickEmailTo = "";
    String quickEmailSubject = "";
    String quickEmailBody = "";
    /**
     * Heading and body text for the call confirmation dialog, copied from the tapped phone quick
     * link.
     */
    String sos_phone_head = "";
    String sos_phone_text = "";
    /**
     * Refilled from the categories list of each quick-link response.
     */
    private List<ListDialogResponse> applyClaimList = new ArrayList<>();
    /**
     * Backing list for the quick-link RecyclerView. It is cleared and refilled rather than
     * replaced, so the object handed to QuickLinkAdapter stays the one the click listener indexes
     * by position.
     */
    private List<QuickLinkModelResponse.QuickLink> quickLinksList = new ArrayList<>();
    LinearLayout rl_quick_link_parent;
    /**
     * True while the quick-link options are open. The FAB click uses it to toggle, and
     * hideQuickLinkOptions resets it.
     */
    boolean isFabQuickLinkClicked = false;

    /**
     * Open mode from the last banner tap: external_web opens a Custom Tab, and any other value
     * opens the in-app WebViewForAUrl.
     */
    String webUrlOpenType = "";
    String marqetBottomMenuRedirectUrl = "";

    @Override
    public void onSuccessResponse(String url, String response) {
        if (url.equals("api/get_quick_links")) {
            // The body is parsed through NativeUtils.getJsonReader into QuickLinkModelResponse. A
            // null result shows the generic no-alert message and leaves the current list
            // untouched.
            QuickLinkModelResponse quickLinkResponseModel = new Gson().fromJson(NativeUtils.getJsonReader(response), QuickLinkModelResponse.class);
            if (quickLinkResponseModel != null) {
                if (quickLinkResponseModel.getChatBotApi() != null) {
                    // The chat bot direct and quick values are stored as text under
                    // company_details. Concatenating with an empty string turns a null object into
                    // the text null.
                    LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskCHAT_BOT_DIRECT_LINK", quickLinkResponseModel.getChatBotApi().getDirect() + "");
                    LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskCHAT_BOT_QUICK_LINK", quickLinkResponseModel.getChatBotApi().getQuick() + "");
                }
                // Replaces the quick-link and claim-category lists, then shows or hides the FAB
                // depending on whether any links came back.
                checkAndAddQuickLinkList(quickLinkResponseModel);
            } else {
                NativeUtils.successNoAlert(DashboardActivity.this);
            }
        } else if (url.equals("api/sos_logs")) {
            // Reply to the log posted by logQuickLinkTypes. Only a parsed result whose status is
            // true opens the target. A false status or an unparsable body shows the generic
            // message, and nothing opens.
            SuccessResult succesResult = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
            if (succesResult != null) {
                if (succesResult.getStatus()) {
                    // The action is chosen from quickLinkType as it stands when the reply arrives,
                    // not from the request, so it follows the most recent tap.
                    if (quickLinkType.equals(WEB)) {
                        // An empty URL opens nothing. The WebView is started with an empty title.
                        if (!quickLinkWebUrl.equals("")) {
                            Intent intent = new Intent(DashboardActivity.this, WebViewForAUrl.class);
                            intent.putExtra("URL", quickLinkWebUrl);
                            intent.putExtra("TITLE", "");
                            startActivity(intent);
                        }
                    } else if (quickLinkType.equals(PHONE_CALL)) {
                        // The call happens later. checkPermission reports back through
                        // onRequestPermissionsResult with code 114, and there CALL_TYPE QUICK_LIST
                        // dials quickLinkPhoneNum.
                        checkPermission(114, callPermission);
                    } else if (quickLinkType.equals(EMAIL)) {
                        // ACTION_SENDTO with a bare mailto: URI is answered by email apps, and the
                        // recipient, subject and body come from the tapped link. If
                        // resolveActivity returns null, no app can take it and the intent is
                        // dropped without a message.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        emailIntent.setData(Uri.parse("mailto:"));
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{quickEmailTo});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, quickEmailSubject);
                        emailIntent.putExtra(Intent.EXTRA_TEXT, quickEmailBody);
                        if (emailIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(emailIntent);
                        }
                    } else if (quickLinkType.equals(EXTERNAL_WEB)) {
                        NativeUtils.openUrlInCustomTabs(DashboardActivity.this, quickLinkWebUrl);
                    }else if (quickLinkType.equals("sos_banners")) {
                        if (!quickLinkWebUrl.equals("")) {
                            if (webUrlOpenType.equals("external_web")){
                                NativeUtils.openUrlInCustomTabs(DashboardActivity.this, quickLinkWebUrl);
                            }else {
                                Intent intent = new Intent(DashboardActivity.this, WebViewForAUrl.class);
                                intent.putExtra("URL", quickLinkWebUrl);
                                intent.putExtra("TITLE", "");
                                startActivity(intent);
                            }
                        }
                    }
                } else {
                    NativeUtils.successNoAlert(DashboardActivity.this);
                }
            } else {
                NativeUtils.successNoAlert(DashboardActivity.this);
            }
        } else {
            // Home and You are checked with separate ifs and early returns, and the rest in one
            // else-if chain. With at most one field set, the order of the checks does not change
            // which fragment receives the reply.
            if (fragmentHome != null) {
                fragmentHome.onSuccessResponse(url, response);
                return;
            }
            if (fragmentYou != null) {
                fragmentYou.onSuccessResponse(url, response);
                return;
            }
            if (fragmentTask != null) {
                fragmentTask.onSuccessResponse(url, response);
                return;
            } else if (fragmentBeat != null) {
                fragmentBeat.onSuccessResponse(url, response);
                return;
            } else if (fragmentRewampBeat != null) {
                fragmentRewampBeat.onSuccessResponse(url, response);
                return;
            } else if (fragmentMarQet != null) {
                fragmentMarQet.onSuccessResponse(url, response);
                return;
            } else if (beatRewampOfflineFragment != null) {
                beatRewampOfflineFragment.onSuccessResponse(url, response);
            }
        }
    }

    @Override
    public void onFailureResponse(String url, String response) {
        if (fragmentHome != null) {
            fragmentHome.onFailureResponse(url, response);
            return;
        }
        if (fragmentYou != null) {
            fragmentYou.onFailureResponse(url, response);
            return;
        }
        if (fragmentTask != null) {
            fragmentTask.onFailureResponse(url, response);
            return;
        } else if (fragmentBeat != null) {
            fragmentBeat.onFailureResponse(url, response);
            return;
        } else if (fragmentMarQet != null) {
            fragmentMarQet.onFailureResponse(url, response);
            return;
        }else if (fragmentRewampBeat != null) {
            fragmentRewampBeat.onFailureResponse(url, response);
            return;
        } else if (beatRewampOfflineFragment != null) {
            beatRewampOfflineFragment.onFailureResponse(url, response);
        }
    }

    @Override
    public void onRequestPermissionsResult(boolean grantResults, int RequestCode) {
        if (grantResults) {
            if (RequestCode == 114) {
                // HELP_DESK and SLIDER_CALL hand the dialing to HomeFragment. They do nothing when
                // home is not the current tab, because fragmentHome is null then.
                if (CALL_TYPE.equals("HELP_DESK")) {
                    if (fragmentHome != null)
                        fragmentHome.makeCall();
                    return;
                } else if (CALL_TYPE.equals("SLIDER_CALL")) {
                    if (fragmentHome != null)
                        fragmentHome.makeSliderCall();
                    return;
                } else if (CALL_TYPE.equals("QUICK_LIST")) {
                    // ACTION_CALL dials straight away without showing the dialer, which is why the
                    // grant for request 114 comes first. An empty number places no call.
                    if (!quickLinkPhoneNum.equals("")) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + quickLinkPhoneNum));
                        startActivity(callIntent);
                    }
                }
            }
        }
    }

    /**
     * Asks the user to confirm a phone quick link, showing sos_phone_head and sos_phone_text.
     * Confirming posts the sos log, and the call starts only after that request succeeds and the
     * permission is granted. Cancelling just closes the dialog, so nothing is logged or dialed.
     */
    private void callSosDialog(String quick_type) {

        SosCallAlertDialog sosCallAlertDialog = new SosCallAlertDialog(DashboardActivity.this, sos_phone_head, sos_phone_text,
                new NativeDialogClickListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        dialog.dismiss();
                        logQuickLinkTypes(quick_type);
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
        sosCallAlertDialog.show();
    }

    @Override
    public boolean callLocationMain() {
        return locationFlag;
    }

    @Override
    protected void initViews() {
        new Bundle();
        ll_home = findViewById(R.id.ll_home);
        ll_task = findViewById(R.id.ll_task);
        ll_beat = findViewById(R.id.ll_beat);
        ll_you = findViewById(R.id.ll_you);
        tv_got_it = findViewById(R.id.tv_got_it);
        ll_notification_info_background = findViewById(R.id.ll_notification_info_background);
        ll_notify = findViewById(R.id.ll_notify);
        ll_notify_profile = findViewById(R.id.ll_notify_profile);
        rl_marqet = findViewById(R.id.rl_marqet);
        tv_marqet_new = findViewById(R.id.tv_marqet_new);

        // mutate() gives this badge its own copy of the shared drawable. The fill colour, 8 px
        // corner radius and 2 px stroke set here therefore do not change other views that use the
        // same resource.
        GradientDrawable draw = (GradientDrawable) this.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        draw.setColor(Color.parseColor("#FF5858"));
        draw.setCornerRadius(8);
        draw.setStroke(2,Color.parseColor("#FFFFFF"));
        tv_marqet_new.setBackground(draw);
        tv_home = findViewById(R.id.tv_home);
        tv_task = findViewById(R.id.tv_task);
        tv_beat = findViewById(R.id.tv_beat);
        tv_you = findViewById(R.id.tv_you);
        tv_marqet = findViewById(R.id.tv_marqet);
        // Tab labels come from LangUtils: the task tab shows the survey text and the beat tab
        // shows the tasks text.
        tv_home.setText(LangUtils.getLangData("home"));
        tv_task.setText(LangUtils.getLangData("survey"));
        tv_beat.setText(LangUtils.getLangData("tasks"));
        tv_you.setText(LangUtils.getLangData("profile"));
        iv_home = findViewById(R.id.iv_home);
        iv_task = findViewById(R.id.iv_task);
        iv_beat = findViewById(R.id.iv_beat);
        iv_you = findViewById(R.id.iv_you);
        iv_marqet = findViewById(R.id.iv_marqet);
        iv_employee_image = findViewById(R.id.iv_employee_image);
        // These ids, and tv_title below, come from the com.qcollect R class rather than this app's
        // R.
        tv_lbl_hello = findViewById(com.qcollect.R.id.tv_lbl_hello);
        tv_employee_name = findViewById(com.qcollect.R.id.tv_employee_name);
        tv_emp_id = findViewById(com.qcollect.R.id.tv_emp_id);
        ll_header_layout = findViewById(R.id.ll_header_layout);
        ll_dashboard_toolbar = findViewById(R.id.ll_dashboard_toolbar);
        ll_profile_background = findViewById(R.id.ll_profile_background);
        iv_logo = findViewById(R.id.iv_logo);
        iv_notification = findViewById(R.id.iv_notification);
        iv_notification_profile = findViewById(R.id.iv_notification_profile);
        tv_notification_count = findViewById(R.id.tv_notification_count);
        tv_notification_count_profile = findViewById(R.id.tv_notification_count_profile);
        tv_title = findViewById(com.qcollect.R.id.tv_title);
        iv_bot = findViewById(R.id.iv_bot);
        rv_quick_link_options = findViewById(R.id.rv_quick_link_options);
        fab_quick_link = findViewById(R.id.fab_quick_link);
        rl_quick_link_parent = findViewById(R.id.rl_quick_link_parent);
        ll_lang = findViewById(R.id.ll_lang);
        tv_lang = findViewById(R.id.tv_lang);
        // dash_new_flag becomes 1 once the MarQet tab has been opened (updateView writes it). From
        // then on the new badge on that tab stays hidden.
        if (LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_dash_new_flag").equals("1")){
            tv_marqet_new.setVisibility(View.GONE);
        }else {
            tv_marqet_new.setVisibility(View.VISIBLE);
        }

        // On a first run with no stored language, English is stored as both key and name, the
        // locale is set from the stored key, and LangUtils loads its default strings. Otherwise
        // only the stored locale is applied.
        if (LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_desklanguage_pref_key").isEmpty()){
            LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_desklanguage_pref_key", "en");
            LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_desklanguage_pref_name", "English");
            LocaleHelper.setLocale(this,LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_desklanguage_pref_key"));
            LangUtils.callDefaultData(DashboardActivity.this);
        }else {
            LocaleHelper.setLocale(this, LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_desklanguage_pref_key"));
        }
        // The language label shows the stored name, which is English after a first run.
        tv_lang.setText(LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_desklanguage_pref_name"));

        tv_lbl_hello.setText(LangUtils.getLangData("hello"));
        // This only records that the intent asked for the dialog. The dialog itself waits until
        // showTlNotificationDialog is called, and that call also needs the FROM_PUSH extra.
        if (getIntent().hasExtra("SHOW_TL_PUSH_NOTIFICATION")) {
            showTlNotification = true;
        }
        checkNetworkSpeed();
        // The adapter is built over the still-empty list. The FAB then stays hidden until a
        // quick-link response contains at least one link.
        performInitQuickLinkFeatures();
        fab_quick_link.setVisibility(View.GONE);

        // Re-enqueue video uploads that were interrupted earlier
        String resumeVideoIds = LanvitiaPreferenceManager.getString("video_resume", "{}");
        // video_resume holds a JSON object whose keys are themselves preference names, and each
        // names a stored JSON record with the upload fields. The default {} yields no keys and no
        // work.
        try {
            JSONObject jsonObject = new JSONObject(resumeVideoIds);
            Iterator<String> keys = jsonObject.keys();

            // The if around the do-while keeps next() from being called on an empty iterator.
            // Every field must be present: getString throws JSONException on a missing one, which
            // leaves the loop, so later keys are not queued on this start.
            if (keys.hasNext()) {
                do {
                    String key = keys.next();
                    String val = LanvitiaPreferenceManager.getString(key, "{}");
                    JSONObject jsonobject1 = new JSONObject(val);
                    Intent intentService = new Intent();
                    intentService.putExtra("FilePath", jsonobject1.getString("FilePath"));
                    intentService.putExtra("FormTableName", jsonobject1.getString("FormTableName"));
                    intentService.putExtra("FormId", jsonobject1.getString("FormId"));
                    intentService.putExtra("FormFieldKey", jsonobject1.getString("FormFieldKey"));
                    intentService.putExtra("FetchTableId", jsonobject1.getString("FetchTableId"));
                    intentService.putExtra("SectionId", jsonobject1.getString("SectionId"));
                    // Each record is queued to HepUploadIntentService as type video, with the
                    // stored file, form, field, table and section values.
                    intentService.putExtra("Type", "video");
                    HepUploadIntentService.enqueueWork(DashboardActivity.this, intentService);
                } while (keys.hasNext());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Resets the static page type so that onResume treats this instance as showing the home
        // tab.
        page_type = "HOME";

        // The token is fetched only while push_update_flag is not Y. On success with a non-empty
        // token, the token is saved, the flag is set to empty, and the registration service is
        // queued if the user is logged in. A failed task or an empty token changes nothing.
        if (!LanvitiaPreferenceManager.getString("com_lanvitia_people_deskpush_update_flag", "").equals("Y")) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (task != null && task.isSuccessful()) {
                                String token = task.getResult();
                                if (token != null && !token.equals("")) {
                                    NativeUtils.ErrorLog("FirebaseRegistrationIntentService", "Push Token Dash received");
                                    LanvitiaPreferenceManager.setString("com_lanvitia_people_deskpush_token", token);
                                    LanvitiaPreferenceManager.setString("com_lanvitia_people_deskpush_update_flag", "");
                                    if (NativeUtils.isLogin()) {
                                        Intent intent = new Intent();
                                        HepPushRegistrationIntentService.enqueueWork(DashboardActivity.this, intent);
                                    }
                                }
                            }
                        }
                    });
        }
        // Each tab click follows the same order: time check, header setup (which also sets
        // page_type), fragment swap, then tab highlighting.
        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NativeUtils.checkIsTimeAutomatic(DashboardActivity.this);
                setHomeHeaderSetup();
                homeFragment();
                updateView("home");
            }
        });
        ll_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NativeUtils.checkIsTimeAutomatic(DashboardActivity.this);
                setHeaderSetup();
                taskFragment();
                updateView("task");
            }
        });

        tv_got_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNotificationBackgroundInfoVisible(false);
            }
        });
        ll_beat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NativeUtils.checkIsTimeAutomatic(DashboardActivity.this);
                // Beat picks one of three fragments from two flags. Offline 1 with faces 1 gives
                // the offline fragment and starts syncing stored data and images. Offline 0 with
                // faces 1 gives the rewamp fragment. Any other pair, such as faces 0, gives the
                // plain BeatFragment.
                if (LanvitiaSessionManager.getOfflineFlag().equals("1") && RetailUtils.getINSTANCE().getFacesFlag().equals("1")) {
                    beatOfflineFragment();
                    RetailUtils.getINSTANCE().syncToOnline(DashboardActivity.this,new Intent());
                    RetailUtils.getINSTANCE().syncImagesToOnline(DashboardActivity.this,new Intent());
                } else if (LanvitiaSessionManager.getOfflineFlag().equals("0") && RetailUtils.getINSTANCE().getFacesFlag().equals("1")) {
                    beatRewampFragment();
                } else {
                    beatFragment();
                }
                // The header and highlight do not depend on the choice above, so page_type becomes
                // BEAT whichever fragment was picked.
                setBeatHeaderSetup();
                updateView("beat");
            }
        });
        ll_you.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NativeUtils.checkIsTimeAutomatic(DashboardActivity.this);
                setYouHeaderSetup();
                youFragment();
                updateView("you");
            }
        });

        rl_marqet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NativeUtils.checkIsTimeAutomatic(DashboardActivity.this);
                setYouMarQetSetup();
                marQetFragment();
                updateView("marqet");
            }
        });
        // Toggles the option list. Closing goes through hideQuickLinkOptions, which rotates the
        // FAB back as well.
        fab_quick_link.setOnClickListener(v -> {
            if (isFabQuickLinkClicked) {
                rotateFabBackward();
                hideQuickLinkOptions();
            } else {
                rotateFabForward();
                showQuickLinkOptions();
            }
        });
        // A tap on the dimmed overlay closes the list without running any link.
        rl_quick_link_parent.setOnClickListener(v -> {
            hideQuickLinkOptions();
        });
        // The Beat and MarQet tabs show only when their employee flags equal 1. Any other value,
        // including empty, hides them.
        if (LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_beat_flag").equals("1")) {
            showHiddenBeatTab(true);
        } else {
            showHiddenBeatTab(false);
        }

        if (LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_marqet_flag").equals("1")) {
            showHiddenMarQetTab(true);
        } else {
            showHiddenMarQetTab(false);
        }
        // Home opens last, after every listener is in place.
        setHomeHeaderSetup();
        homeFragment();

        iv_bot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashboardActivity.this, BotActivity.class);
                startActivity(intent);
            }
        });
        // Opens the language picker with the HOME source. onResume recreates the activity when
        // LangUtils.LANG_REFRESH starts with Y.
        ll_lang.setOnClickListener(v -> {
            LangUtils.callLanguageList(DashboardActivity.this,"HOME");
        });
        // Keep only the latest 50 stored address rows
        RoomUtilits.countTableData(this, new RoomUtilits.AddressCountListener() {
            @Override
            public void countListener(int count) {
                // Cleanup runs only when there are more than 50 rows. count2 minus 50 from the
                // second callback is passed as text to deleteOldData; for example, 73 gives "23".
                // At 50 rows or fewer, nothing is queried or deleted.
                if (count > 50) {
                    RoomUtilits.lastDataIds(DashboardActivity.this, new RoomUtilits.AddressCountListener() {
                        @Override
                        public void countListener(int count2) {
                            if (count2 - 50 > 0) {
                                RoomUtilits.deleteOldData(DashboardActivity.this, (count2 - 50) + "");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts action_flag to api/break_in_break_out through the attendance post helper. The reply is
     * not handled here, so onSuccessResponse passes it to the current fragment.
     */
    public void callBreakInOut(int action_flag) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action_flag", action_flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostDataMssAttend("api/break_in_break_out", jsonObject, true, false);
    }

    /**
     * Spins the FAB to 360 degrees over one second with a slight overshoot. Both rotate methods
     * animate to absolute angles, so calling the same one twice in a row leaves the FAB still.
     */
    private void rotateFabForward() {
        ViewCompat.animate(fab_quick_link).
                rotation(360.0F).
                withLayer().
                setDuration(1000L).
                setInterpolator(new OvershootInterpolator(1.0F)).
                start();

    }

    private void rotateFabBackward() {
        ViewCompat.animate(fab_quick_link).
                rotation(0.0F).
                withLayer().
                setDuration(1000L).
                setInterpolator(new OvershootInterpolator(1.0F)).
                start();

    }

    /**
     * Every tap first stores its type in quickLinkType. Navigation types open their screen at
     * once. WEB, EXTERNAL_WEB and EMAIL store their target and post the sos log, and PHONE_CALL
     * asks for confirmation first; their target opens only from onSuccessResponse. An unknown type
     * matches no case and only closes the list.
     */
    private void performQuickLinkRedirectionOperation(QuickLinkModelResponse.QuickLink quickLink) {
        quickLinkType = quickLink.getType();
        switch (quickLink.getType()) {
            case LEAVE_DETAIL:
            case LEAVE_LIST:
                Intent intent = new Intent(DashboardActivity.this, MyLeaveListActivity.class);
                intent.putExtra("TITLE", LangUtils.getLangData("leaves"));
                startActivity(intent);
                break;
            case APPLY_CLAIM:
                startActivity(new Intent(DashboardActivity.this, ApplySingleClaimActivity.class));
                break;
            case APPLY_LEAVE:
                Intent intent1 = new Intent(this, ApplyLeaveActivity.class);
                intent1.putExtra("UPDATE_DASHBOARD", "UPDATE_DASHBOARD");
                startActivity(intent1);
                break;
            case APPLY_EXPENSE:
                startActivity(new Intent(DashboardActivity.this, ClaimExpenseActivity.class));
                break;
            case CLAIMS_LIST:
                Intent intent2 = new Intent(DashboardActivity.this, MyClaimsListActivity.class);
                intent2.putExtra("TITLE", "Claims");
                startActivity(intent2);
                break;
            case MARK_ATTENDANCE:
            case VIEW_ATTENDANCE:
            case EMPLOYEE_ATTENDANCE:
                startActivity(new Intent(DashboardActivity.this, MyAttendanceActivity.class));

                break;
            case WEB:
            case EXTERNAL_WEB:
                // The link's URL field serves as the web address here, as the phone number for
                // calls and as the recipient for email.
                quickLinkWebUrl = quickLink.getWebUrl();
                logQuickLinkTypes(quickLink.getType());
                break;
            case PHONE_CALL:
                // QUICK_LIST tells onRequestPermissionsResult to dial quickLinkPhoneNum itself
                // rather than hand the call to HomeFragment.
                CALL_TYPE = "QUICK_LIST";
                sos_phone_text = quickLink.getPhoneText();
                sos_phone_head = quickLink.getPhoneHead();
                quickLinkPhoneNum = quickLink.getWebUrl();
                callSosDialog(quickLink.getType());
                break;
            case EMAIL:
                quickEmailTo = quickLink.getWebUrl();
                quickEmailSubject = quickLink.getSubject();
                quickEmailBody = quickLink.getEmailBody();
                logQuickLinkTypes(quickLink.getType());
                break;
            case CHATBOT:
                Intent intent3 = new Intent(DashboardActivity.this, BotActivity.class);
                startActivity(intent3);
                break;
            case HRDOCS:
            case VAULT:
                Intent intent4 = new Intent(DashboardActivity.this, MyDocumentActivity.class);
                intent4.putExtra("TITLE", "HR Documents");
                startActivity(intent4);
                break;
        }
        // Runs for every type, so the list closes even while a log request is still pending.
        hideQuickLinkOptions();
    }

    /**
     * Builds a vertical list bound to quickLinksList. The click listener looks up the link by
     * adapter position in that same field at tap time.
     */
    private void performInitQuickLinkFeatures() {
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_quick_link_options.setLayoutManager(llm);
        quickLinkAdapter = new QuickLinkAdapter(quickLinksList, this);
        rv_quick_link_options.setAdapter(quickLinkAdapter);
        quickLinkAdapter.setQuickLinkOnclickListener(new QuickLinkAdapter.QuickLinkOnclickListener() {
            @Override
            public void onClick(int pos) {
                performQuickLinkRedirectionOperation(quickLinksList.get(pos));
            }
        });
    }

    /**
     * Both lists are refilled in place. With no links, the overlay becomes INVISIBLE and the FAB
     * GONE; otherwise both are shown. Ending with hideQuickLinkOptions leaves the list closed and
     * the FAB at rest, even if the list was open when the reply came.
     */
    private void checkAndAddQuickLinkList(QuickLinkModelResponse quickLinkResponseModel) {
        applyClaimList.clear();
        applyClaimList.addAll(quickLinkResponseModel.getCategoriesList());
        quickLinksList.clear();
        quickLinksList.addAll(quickLinkResponseModel.getQuickLinks());
        if (quickLinksList.size() > 0) {
            rl_quick_link_parent.setVisibility(View.VISIBLE);
            fab_quick_link.setVisibility(View.VISIBLE);
        } else {
            rl_quick_link_parent.setVisibility(View.INVISIBLE);
            fab_quick_link.setVisibility(View.GONE);
        }
        hideQuickLinkOptions();
    }

    /**
     * Dims the overlay with a translucent fill, lets it take taps, shows the list and replays the
     * bottom-up layout animation. The adapter is notified here, not when the lists are refilled.
     * Any exception is only logged.
     */
    private void showQuickLinkOptions() {
        try {
            isFabQuickLinkClicked = true;
            rl_quick_link_parent.setBackgroundColor(Color.parseColor("#80000000"));
            rv_quick_link_options.setVisibility(View.VISIBLE);
            rl_quick_link_parent.setClickable(true);
            LayoutAnimationController controller =
                    AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_down_to_up);
            rv_quick_link_options.setLayoutAnimation(controller);
            rv_quick_link_options.getAdapter().notifyDataSetChanged();
            // Scrolls toward the end of the list before the layout animation is scheduled.
            rv_quick_link_options.smoothScrollToPosition(quickLinksList.size());
            rv_quick_link_options.scheduleLayoutAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also rotates the FAB back, so every path that closes the list resets the icon. The overlay
     * turns transparent and stops taking taps, letting them reach the views beneath it.
     */
    private void hideQuickLinkOptions() {
        rotateFabBackward();
        isFabQuickLinkClicked = false;
        rl_quick_link_parent.setBackgroundColor(Color.parseColor("#00000000"));
        rl_quick_link_parent.setClickable(false);
        rv_quick_link_options.setVisibility(View.INVISIBLE);
    }

    /**
     * Loads the FAB icon from the given image source through ImageUtils.
     */
    public void setQuickLinksIcon(String open_icon) {
        ImageUtils.loadImage(this, fab_quick_link, open_icon, false, false);
    }

    /**
     * Places the FAB 145 dp above the bottom when a sticky element is present, or 90 dp otherwise,
     * converted to pixels by DeviceUtils. It then asks the server for this user's quick links; the
     * reply is handled in onSuccessResponse.
     */
    public void callQuickLinkList(boolean isHavingSticky) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fab_quick_link.getLayoutParams();
        if (isHavingSticky) {
            params.setMargins(0, 0, 0, (int) DeviceUtils.dp2px(this, 145));
        } else {
            params.setMargins(0, 0, 0, (int) DeviceUtils.dp2px(this, 90));
        }
        fab_quick_link.setLayoutParams(params);
        try {
            String empId = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_user_id");
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("user_id", empId);
            callPostData("api/get_quick_links", jsonobject, false, false);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Shows the team-lead push dialog at most once: it needs both the stored flag and a FROM_PUSH
     * extra, and it clears the flag afterwards. Title, body, push id and type come from the launch
     * intent and are null for any extra that is absent.
     */
    public void showTlNotificationDialog() {
        if (showTlNotification && getIntent().hasExtra("FROM_PUSH")) {
            showTLNotificationDialog(getIntent().getStringExtra("TITLE"), getIntent().getStringExtra("BODY"), getIntent().getStringExtra("PUSH_ID"), getIntent().getStringExtra("PUSH_TYPE"));
            showTlNotification = false;
        }
    }

    /**
     * Highlights one tab by text colour and selected icon and resets the other four. Selecting
     * marqet also stores dash_new_flag as 1. An unknown name changes no tab, but the badge check
     * after the try block runs on every call.
     */
    public void updateView(String view) {
        try {
            if (view.equals("home")) {
                tv_home.setTextColor(getResources().getColor(R.color.w_color_dark_blue));
                tv_task.setTextColor(getResources().getColor(R.color.bottom_unselected_color));
                tv_beat.setTextColor(getResources().getColor(R.color.bottom_unselected_color));
                tv_you.setTextColor(getResources().getColor(R.color.bottom_unselected_color));
                tv_marqet.setTextColor(getResources().getColor(R.color.bottom_unselected_color));

                iv_home.setImageResource(R.drawable.ic_home_selected);
                iv_task.setImageResource(R.drawable.ic_survey);
                iv_beat.setImageResource(R.drawable.ic_tasks);
                iv_you.setImageResource(R.drawable.ic_profile);
                iv_marqet.setImageResource(R.drawable.ic_marqet);

            } else if (view.equals("task")) {
                tv_task.setTextColor(getResources().getColor(R.color.w_color_dark_blue));
                tv_home.setTextColor(getResources().getColor(R.color.bottom_unselected_color));
                tv_beat.setTextColor(getResources().getColor(R.color.bottom_unselected_color));
                tv_you.setTextColor(getResources().getColor(R.color.bottom_unselected_color));
                tv_marqet.setTextColor(getResources().getColor(R.color.bottom_unselected_color));

                iv_home.setImageResource(R.drawable.ic_home);
                iv_task.setImageResource(R.drawable.ic_survey_selected);
                iv_beat.setImageResource(R.drawable.ic_tasks);
                iv_you.setImageResource(R.drawable.ic_profile);
                iv_marqet.setImageResource(R.drawable.ic_marqet);

            } else if (view.equals("beat")) {
                tv_beat.setTextColor(getResources().getColor(R.color.w_color_dark_blue));
                tv_task.setTextColor(getResources().getColor(R.color.bottom_unselected_color));
                tv_home.setTextColor(getResources().getColor(R.color.bottom_unselected_color));
                tv_you.setTextColor(getResources().getColor(R.color.bottom_unselected_color));
                tv_marqet.setTextColor(getResources().getColor(R.color.bottom_unselected_color));

                iv_home.setImageResource(R.drawable.ic_home);
                iv_task.setImageResource(R.drawable.ic_survey);
                iv_beat.setImageResource(R.drawable.ic_tasks_selected);
                iv_you.setImageResource(R.drawable.ic_profile);
                iv_marqet.setImageResource(R.drawable.ic_marqet);

            } else if (view.equals("you")) {
                tv_you.setTextColor(getResources().getColor(R.color.w_color_dark_blue));
                tv_task.setTextColor(getResources().getColor(R.color.bottom_unselected_color));
                tv_beat.setTextColor(getResources().getColor(R.color.bottom_unselected_color));
                tv_home.setTextColor(getResources().getColor(R.color.bottom_unselected_color));
                tv_marqet.setTextColor(getResources().getColor(R.color.bottom_unselected_color));

                iv_home.setImageResource(R.drawable.ic_home);
                iv_task.setImageResource(R.drawable.ic_survey);
                iv_beat.setImageResource(R.drawable.ic_tasks);
                iv_you.setImageResource(R.drawable.ic_profile_selected);
                iv_marqet.setImageResource(R.drawable.ic_marqet);

            } else if (view.equals("marqet")) {
                tv_marqet.setTextColor(getResources().getColor(R.color.w_color_dark_blue));
                tv_task.setTextColor(getResources().getColor(R.color.bottom_unselected_color));
                tv_beat.setTextColor(getResources().getColor(R.color.bottom_unselected_color));
                tv_home.setTextColor(getResources().getColor(R.color.bottom_unselected_color));
                tv_you.setTextColor(getResources().getColor(R.color.bottom_unselected_color));


                iv_home.setImageResource(R.drawable.ic_home);
                iv_task.setImageResource(R.drawable.ic_survey);
                iv_beat.setImageResource(R.drawable.ic_tasks);
                iv_you.setImageResource(R.drawable.ic_profile);
                iv_marqet.setImageResource(R.drawable.ic_marqet_selected);

                // Once this is written, initViews reads the same flag, so the new badge stays
                // hidden on every later start.
                LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_dash_new_flag","1");

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        if (LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_dash_new_flag").equals("1")){
            tv_marqet_new.setVisibility(View.GONE);
        }else {
            tv_marqet_new.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides the notification info panel; the got-it button calls it with false.
     */
    public void setNotificationBackgroundInfoVisible(boolean isVisible) {
        if (isVisible) {
            ll_notification_info_background.setVisibility(View.VISIBLE);
        } else {
            ll_notification_info_background.setVisibility(View.GONE);
        }
    }

    /**
     * Beat tab visibility; initViews passes the result of the stored emp_beat_flag check.
     */
    public void showHiddenBeatTab(boolean isBeat) {
        if (isBeat) {
            ll_beat.setVisibility(View.VISIBLE);
        } else {
            ll_beat.setVisibility(View.GONE);
        }
    }

    public void showHiddenMarQetTab(boolean isMarQet) {
        if (isMarQet) {
            rl_marqet.setVisibility(View.VISIBLE);
        } else {
            rl_marqet.setVisibility(View.GONE);
        }
    }

    /**
     * Only the value 1 shows the bot button; any other number hides it.
     */
    public void showChatBot(int isBot) {
        if (isBot == 1) {
            iv_bot.setVisibility(View.VISIBLE);
        } else {
            iv_bot.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LangUtils.LANG_REFRESH.startsWith("Y")){
            LangUtils.LANG_REFRESH = "";
            recreate();
        }
        // dashboardUpdateFlag is set true by homeFragment and is not cleared anywhere in this
        // class. dashboardRedirectHome forces the home tab once and is then reset.
        if (LanvitiaSessionManager.dashboardUpdateFlag) {
            if (LanvitiaSessionManager.dashboardRedirectHome) {
                page_type = "HOME";
                LanvitiaSessionManager.dashboardRedirectHome = false;
            }
            if (page_type.isEmpty() || page_type.equals("HOME")) {
                setHomeHeaderSetup();
                homeFragment();
            } else if (page_type.equals("TASK")) {
                setHeaderSetup();
                taskFragment();
            } else if (page_type.equals("YOU")) {
                setYouHeaderSetup();
                youFragment();
            }
            else if (page_type.equals("MARQET")) {
                setYouMarQetSetup();
                marQetFragment();
            } else if (page_type.equals("BEAT")) {
                setBeatHeaderSetup();
                // The same three-way beat choice as the tab click, but without starting the sync
                // calls.
                if (LanvitiaSessionManager.getOfflineFlag().equals("1") && RetailUtils.getINSTANCE().getFacesFlag().equals("1")) {
                    beatOfflineFragment();
                } else if (LanvitiaSessionManager.getOfflineFlag().equals("0") && RetailUtils.getINSTANCE().getFacesFlag().equals("1")) {
                    beatRewampFragment();
                } else {
                    beatFragment();
                }
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (fragmentRewampBeat != null) {
            if (LanvitiaSessionManager.refreshBeatRewampPage) {
                LanvitiaSessionManager.refreshBeatRewampPage = false;
                fragmentRewampBeat.callRetailHome(true);
            }
        }
    }

    /**
     * Home header: shows the company name, left aligned, when one is stored, and no title
     * otherwise. The profile strip replaces the toolbar, and its contents are refreshed from the
     * stored employee details.
     */
    public void setHomeHeaderSetup() {
        page_type = "HOME";
        if (!LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcompany_name").equals("")) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tv_title.setText(LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcompany_name"));
        } else {
            tv_title.setVisibility(View.GONE);
        }
        ll_header_layout.setBackgroundColor(getResources().getColor(R.color.w_color_dark_blue));
        ll_header_layout.setVisibility(View.VISIBLE);
        ll_dashboard_toolbar.setVisibility(View.GONE);
        ll_profile_background.setVisibility(View.VISIBLE);
        setToolBarProfileDetails();
        iv_logo.setVisibility(View.GONE);
    }

    /**
     * One mutated copy of the drawable is filled and set as the background of both notification
     * badges. A stored count of 0 hides the profile badge; any other text, including empty, is
     * shown as it is, with the same icon in both cases. Listeners are set again on every call,
     * replacing the earlier ones.
     */
    private void setToolBarProfileDetails() {
        GradientDrawable draw = (GradientDrawable) this.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        draw.setColor(Color.parseColor("#DD1300"));
        tv_notification_count_profile.setBackground(draw);
        tv_notification_count.setBackground(draw);
        String profile_pic = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_profile_picture");
        // A missing or empty picture URL shows the bundled placeholder image instead.
        if (profile_pic != null && !profile_pic.equals("")) {
            ImageUtils.loadImage(DashboardActivity.this, iv_employee_image, profile_pic, false, false);
        } else {
            iv_employee_image.setImageResource(R.drawable.profile_dummy);
        }
        tv_employee_name.setText(LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_name"));
        tv_emp_id.setText(LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_user_id"));
        iv_employee_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picture URL is read again on each tap, so the popup shows whatever value is
                // stored at that moment.
                ImageUtils.popupImage(DashboardActivity.this, LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_profile_picture"));
            }
        });
        iv_notification_profile.setVisibility(View.VISIBLE);
        if (!LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_notify_count").equals("0")) {
            tv_notification_count_profile.setText(LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_notify_count"));
            tv_notification_count_profile.setVisibility(View.VISIBLE);
            iv_notification_profile.setImageResource(R.drawable.ic_notification_three_line_white);
        } else {
            tv_notification_count_profile.setVisibility(View.GONE);
            iv_notification_profile.setImageResource(R.drawable.ic_notification_three_line_white);
        }
        ll_notify_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotification();
            }
        });
    }

    /**
     * Opens the notification list; the profile strip and the toolbar icon both use it.
     */
    private void openNotification() {
        Intent intentNe = new Intent(DashboardActivity.this, NotificationActivity.class);
        startActivity(intentNe);
    }

    /**
     * Profile header: a centered white Profile title, with the toolbar shown and the profile strip
     * hidden. After the badge is filled, the last three lines hide the icon, the badge and the
     * notify container, so none of them shows on this tab.
     */
    public void setYouHeaderSetup() {
        page_type = "YOU";
        ll_header_layout.setBackgroundColor(getResources().getColor(R.color.w_color_dark_blue));
        ll_header_layout.setVisibility(View.VISIBLE);
        ll_dashboard_toolbar.setVisibility(View.VISIBLE);
        ll_profile_background.setVisibility(View.GONE);
        iv_logo.setVisibility(View.GONE);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setText("Profile");
        tv_title.setTextColor(Color.parseColor("#ffffff"));
        if (!LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_notify_count").equals("0")) {
            tv_notification_count.setText(LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_notify_count"));
            tv_notification_count.setVisibility(View.VISIBLE);
            iv_notification.setImageResource(R.drawable.ic_notification_three_line_white);
        } else {
            tv_notification_count.setVisibility(View.GONE);
            iv_notification.setImageResource(R.drawable.ic_notification_three_line_white);
        }
        iv_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotification();
            }
        });
        iv_notification.setVisibility(View.GONE);
        tv_notification_count.setVisibility(View.GONE);
        ll_notify.setVisibility(View.GONE);
    }

    /**
     * MarQet header: hides the header layout, toolbar and profile strip. The notification views
     * end hidden, as on the profile tab.
     */
    public void setYouMarQetSetup() {
        page_type = "MARQET";
        ll_header_layout.setBackgroundColor(getResources().getColor(R.color.w_color_dark_blue));
        ll_header_layout.setVisibility(View.GONE);
        ll_dashboard_toolbar.setVisibility(View.GONE);
        ll_profile_background.setVisibility(View.GONE);
        iv_logo.setVisibility(View.GONE);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setText("MarQet");
        tv_title.setTextColor(Color.parseColor("#ffffff"));
        if (!LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_notify_count").equals("0")) {
            tv_notification_count.setText(LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_notify_count"));
            tv_notification_count.setVisibility(View.VISIBLE);
            iv_notification.setImageResource(R.drawable.ic_notification_three_line_white);
        } else {
            tv_notification_count.setVisibility(View.GONE);
            iv_notification.setImageResource(R.drawable.ic_notification_three_line_white);
        }
        iv_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotification();
            }
        });
        iv_notification.setVisibility(View.GONE);
        tv_notification_count.setVisibility(View.GONE);
        ll_notify.setVisibility(View.GONE);

    }

    /**
     * Beat header: work-colour background, an empty centered title and a visible notification icon
     * in its dark variant, with the badge shown unless the count is 0. The company logo is loaded
     * into iv_logo while its visibility stays GONE.
     */
    public void setBeatHeaderSetup() {
        page_type = "BEAT";
        ll_header_layout.setBackgroundResource(R.color.colorPrimaryWork);
        ll_header_layout.setVisibility(View.VISIBLE);
        ll_dashboard_toolbar.setVisibility(View.VISIBLE);
        ll_profile_background.setVisibility(View.GONE);
        ll_notify.setVisibility(View.GONE);
        iv_logo.setVisibility(View.GONE);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setText("");

        ImageUtils.loadImage(DashboardActivity.this, iv_logo, LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcustomer_logo"), false, false);

        iv_notification.setVisibility(View.VISIBLE);
        if (!LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_notify_count").equals("0")) {
            tv_notification_count.setText(LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_notify_count"));
            tv_notification_count.setVisibility(View.VISIBLE);
            iv_notification.setImageResource(R.drawable.ic_notification_three_line);
        } else {
            tv_notification_count.setVisibility(View.GONE);
            iv_notification.setImageResource(R.drawable.ic_notification_three_line);
        }

        iv_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotification();
            }
        });
    }

    /**
     * Task header: the same layout as the beat header but with page_type TASK. The icon is made
     * visible before the badge is filled.
     */
    public void setHeaderSetup() {
        page_type = "TASK";
        ll_header_layout.setBackgroundResource(R.color.colorPrimaryWork);
        ll_header_layout.setVisibility(View.VISIBLE);
        ll_dashboard_toolbar.setVisibility(View.VISIBLE);
        ll_profile_background.setVisibility(View.GONE);
        ll_notify.setVisibility(View.GONE);
        iv_logo.setVisibility(View.GONE);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setText("");
        iv_notification.setVisibility(View.VISIBLE);
        ImageUtils.loadImage(DashboardActivity.this, iv_logo, LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcustomer_logo"), false, false);

        if (!LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_notify_count").equals("0")) {
            tv_notification_count.setText(LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_notify_count"));
            tv_notification_count.setVisibility(View.VISIBLE);
            iv_notification.setImageResource(R.drawable.ic_notification_three_line);
        } else {
            tv_notification_count.setVisibility(View.GONE);
            iv_notification.setImageResource(R.drawable.ic_notification_three_line);
        }

        iv_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotification();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_dashboard);
    }

    /**
     * Nulls the six other fragment fields before creating a new HomeFragment, so only one field
     * stays set for the dispatchers. commitAllowingStateLoss lets the swap run even after state
     * has been saved, for example from a late callback, but the swap can be lost if the activity
     * is restored later. This is the only switch that sets dashboardUpdateFlag.
     */
    private void homeFragment() {
        try {
            fragmentYou = null;
            fragmentTask = null;
            fragmentBeat = null;
            beatRewampOfflineFragment = null;
            fragmentRewampBeat = null;
            fragmentMarQet = null;

            LanvitiaSessionManager.dashboardUpdateFlag = true;
            fragmentHome = HomeFragment.newInstance();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fl_content, fragmentHome);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as homeFragment: clear the other fields, create a fragment and replace
     * fl_content. A new instance is made on every tap, so no fragment state is kept between
     * visits.
     */
    private void taskFragment() {
        try {
            fragmentHome = null;
            fragmentYou = null;
            fragmentBeat = null;
            fragmentRewampBeat = null;
            beatRewampOfflineFragment = null;
            fragmentMarQet = null;

            fragmentTask = TasksFragment.newInstance("", "");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fl_content, fragmentTask);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new profile fragment after clearing the other six fields.
     */
    private void youFragment() {
        try {
            fragmentHome = null;
            fragmentTask = null;
            fragmentBeat = null;
            fragmentRewampBeat = null;
            beatRewampOfflineFragment = null;
            fragmentMarQet = null;

            fragmentYou = MyFragment.newInstance("", "");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fl_content, fragmentYou);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new MarQet fragment. While this field is set, onKeyDown sends every key event to
     * it.
     */
    private void marQetFragment() {
        try {
            fragmentHome = null;
            fragmentTask = null;
            fragmentBeat = null;
            fragmentRewampBeat = null;
            beatRewampOfflineFragment = null;
            fragmentYou = null;

            fragmentMarQet = MarQetFragment.newInstance("", "");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fl_content, fragmentMarQet);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the plain beat fragment, used when the faces flag is not 1.
     */
    private void beatFragment() {
        try {
            fragmentHome = null;
            fragmentTask = null;
            fragmentYou = null;
            fragmentRewampBeat = null;
            beatRewampOfflineFragment = null;
            fragmentMarQet = null;

            fragmentBeat = BeatFragment.newInstance("", "");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fl_content, fragmentBeat);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the rewamp beat fragment. onActivityResult and onRestart reach it through this
     * field.
     */
    private void beatRewampFragment() {
        try {
            fragmentHome = null;
            fragmentTask = null;
            fragmentYou = null;
            fragmentBeat = null;
            fragmentMarQet = null;
            beatRewampOfflineFragment = null;
            fragmentRewampBeat = BeatRewampFragment.newInstance();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fl_content, fragmentRewampBeat);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the offline beat fragment. It receives replies only when no fragment earlier in the
     * dispatch chains is set, which always holds because this switch clears all of them.
     */
    private void beatOfflineFragment() {
        try {
            fragmentHome = null;
            fragmentTask = null;
            fragmentYou = null;
            fragmentBeat = null;
            fragmentRewampBeat = null;
            fragmentMarQet = null;
            beatRewampOfflineFragment = BeatRewampOfflineFragment.newInstance();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fl_content, beatRewampOfflineFragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        setHomeHeaderSetup();
    }

    @Override
    public void onBackPressed() {
        NativeUtils.callNativeAlert(DashboardActivity.this, null, "", getString(R.string.alert_dialog_exit_msg), true, getString(R.string.yes), getString(R.string.no), new NativeDialogClickListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                finish();
            }

            @Override
            public void onNegative(DialogInterface dialog) {

            }
        });
    }

    /**
     * Posts the link type with the inherited latitude and longitude to api/sos_logs; the reply in
     * onSuccessResponse opens the stored target. If a put throws, the request still goes out with
     * the fields added before it.
     */
    private void logQuickLinkTypes(String quickLinktype) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", quickLinktype);
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostData("api/sos_logs", jsonObject, true, false);
    }

    /**
     * Banner taps use the same log-then-open path as quick links: the open type, category and URL
     * are stored, and the category is logged. Only the category sos_banners gets banner handling;
     * a category equal to a quick-link type is handled as that type.
     */
    public void dashboardBannerClick(String sos_category_type, String web_url,String urlOpenType) {
        webUrlOpenType = urlOpenType;
        quickLinkType = sos_category_type;
        quickLinkWebUrl = web_url;
        logQuickLinkTypes(sos_category_type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragmentRewampBeat != null) {
            if (resultCode == RESULT_OK) {
                fragmentRewampBeat.onActivityResult(requestCode, data);
            }
        } else if (beatRewampOfflineFragment != null) {
            if (resultCode == RESULT_OK) {
                beatRewampOfflineFragment.onActivityResult(requestCode, data);
            }
        } else if (fragmentHome != null) {
            if (resultCode == RESULT_OK) {
                fragmentHome.onActivityResult(requestCode, data);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragmentMarQet != null) {
            return fragmentMarQet.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onLocationResponse() {

    }
}
