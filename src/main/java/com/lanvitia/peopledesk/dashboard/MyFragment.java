/*
 * Shows the signed-in employee's profile header and a server-driven menu list, and routes each
 * tapped menu item by its type string. onActivityCreated wires the adapter over the shared
 * menuArraysList and asks the host DashboardActivity to fetch "api/menu_list". onSuccessResponse,
 * when handed that reply, fills the header, copies flags, links and texts into fields, saves some
 * values to preferences and rebuilds the list. The tap handlers read those fields, so most actions
 * only behave as intended after a successful fetch. Some taps chain network calls, where each
 * success callback starts the next call and the last one opens an external app or screen.
 */
package com.lanvitia.peopledesk.dashboard;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.WebViewForAUrl;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.tl_activitys.MenuListResponse;
import com.lanvitia.peopledesk.models.youtab.DisperzResponse;
import com.lanvitia.peopledesk.mytab.ProfileActivity;
import com.lanvitia.peopledesk.mytab.seperation.SeperationActivity;
import com.lanvitia.peopledesk.mytab.seperation.SeperationAlertDialog;
import com.lanvitia.peopledesk.mytab.seperation.SeperationFullAndFinalActivity;
import com.lanvitia.peopledesk.utils.CommonCustomDialog;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog;
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.NetworkConnectivity;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment hosted by an activity that must implement OnFragmentInteractionListener; its
 * data-driven actions also rely on that host being a DashboardActivity.
 */
public class MyFragment extends Fragment {
    /**
     * Loader for the two avail requests; a new instance is created and shown on every call, then
     * handed to the rest helper with the request.
     */
    AvailProgressDialog availProgressDialog;

    /**
     * Set in onAttach and cleared in onDetach; onButtonPressed forwards only while it is non-null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * ll_parent is made visible only after a successful menu reply; ll_menu is shown or hidden by
     * whether the rebuilt list has any entries.
     */
    LinearLayout ll_parent, ll_menu;
    TextView tv_name, tv_designation, tv_emp_id;
    ImageView iv_profile_ic;

    /**
     * The adapter made by this fragment's last created view.
     */
    private MyFragmentAdapter myFragmentAdapter;

    /**
     * Backing list given to the adapter; onSuccessResponse clears and refills this same instance,
     * and taps index into it by position, so its order must match the rows on screen.
     */
    List<MenuListResponse.MenuArray> menuArraysList = new ArrayList<>();

    private RecyclerView rv_recycle_you;
    /**
     * Taken from the last successful reply and read only by the "seperation" tap branch and its
     * dialog callback.
     */
    private MenuListResponse.SeperationAlert seperationAlert;
    /**
     * Last parsed menu reply, assigned even when its status is false; intentProfileActivity passes
     * it on and the profile picture popup reads it at click time.
     */
    private MenuListResponse menuListResponse;
    /**
     * Set in onAttach only when the host is a DashboardActivity; used as the context for intents,
     * dialogs and helpers, and for callGetData.
     */
    private DashboardActivity dashboardActivity;
    LanvitiaRestDataHelper lanvitiaRestDataHelper;
   /**
    * Holds the most recent loader from LanvitiaProgressDialog.showLoader; each Disperz call
    * replaces it before handing it to the rest helper.
    */
   Dialog lanvitiaProgressDialog;
    LinearLayoutManager linearLayoutManager;
    /**
     * Empty until a successful reply fills them; refer_junction_url is used as a package name, and
     * while it is empty the refer_junction tap does nothing.
     */
    private String refer_junction_url = "", referJunctionText = "", refer_friend_text = "";
    /**
     * Package name to launch for the training item, and the link to download from when that
     * package is missing.
     */
    private String training_package_app_name = "", training_app_link = "";
    /**
     * -1 means no reply has been applied yet; in the separation dialog a -1 fullAndFinalFlag
     * matches neither the 1 nor the 0 branch, so confirming just closes the dialog.
     */
    private int fullAndFinalFlag = -1, separationApprovedflag = -1, markBulkAttendanceFlag = -1;

    /**
     * Returns a fragment with no arguments bundle; everything it shows comes from the menu fetch.
     */
    public static MyFragment newInstance(String param1, String param2) {
        MyFragment fragment = new MyFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my, container, false);

        rv_recycle_you = view.findViewById(R.id.recyclerView_menus);
        tv_name = view.findViewById(com.qcollect.R.id.tv_name);
        tv_designation = view.findViewById(com.qcollect.R.id.tv_designation);
        tv_emp_id = view.findViewById(com.qcollect.R.id.tv_emp_id);
        iv_profile_ic = view.findViewById(R.id.iv_profile_ic);
        ll_parent = view.findViewById(com.qcollect.R.id.ll_parent);
        ll_menu = view.findViewById(R.id.ll_menu);
        return view;
    }

    /**
     * Runs after onAttach, so dashboardActivity is already set; it builds the helper, list and
     * adapter, installs click routing, then requests the menu.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        lanvitiaRestDataHelper = new LanvitiaRestDataHelper(dashboardActivity);
        linearLayoutManager = new LinearLayoutManager(dashboardActivity);
        rv_recycle_you.setLayoutManager(linearLayoutManager);
        myFragmentAdapter = new MyFragmentAdapter(dashboardActivity, menuArraysList);
        rv_recycle_you.setAdapter(myFragmentAdapter);
        // Turns off the list's own nested scrolling so scrolling is left to its parent container.
        ViewCompat.setNestedScrollingEnabled(rv_recycle_you, false);

        myFragmentAdapter.SetOnItemClickListener(new OnItemRecycleViewClickListener() {
            @Override
            public void onItemClick(View view, final int tempPos) {
                // The type string picks the branch below and is compared case-sensitively, so a
                // type such as "Settings" would fall through to the generic redirect.
                String type = menuArraysList.get(tempPos).getType();

                // A blocked item only shows its prompt message and returns before any type
                // routing, even for known types such as attendance.
                if (menuArraysList.get(tempPos).getBlockCheckin()) {
                    CommonCustomDialog dialog = new CommonCustomDialog(dashboardActivity, "", menuArraysList.get(tempPos).getPromptMessage(), "OK_ACTION_BLUE", false, "Ok", "", new DialogCallBackClickListener() {
                        @Override
                        public void onSelect(DialogInterface dialog, int position) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.show();
                    return;
                }
                // With markBulkAttendanceFlag 1 the redirect uses "mark_attendance"; any other
                // value, including the -1 default, redirects with the item's own type
                // "attendance".
                if (type.equals("attendance")) {
                    if (markBulkAttendanceFlag == 1) {
                        ProjectUtils.redirect(dashboardActivity, 0, 0, "mark_attendance", "PROFILE");
                    } else {
                        ProjectUtils.redirect(dashboardActivity, 0, 0, type, "PROFILE");
                    }
                } else if (type.equals("disprz")) {
                    checkDisperzApp();
                } else if (type.equals("refer_junction")) {
                    checkAndOpenReferJunctionApp();
                } else if (type.equals("avail")) {
                    callAvailLoanEligibility(menuArraysList.get(tempPos).getName());

                } else if (type.equals("seperation")) {
                    // For example, approved 1, full-and-final 0 and alreadyApplied 0 opens the
                    // full-and-final screen directly; every other combination shows the alert
                    // first and lets its confirm decide.
                    if (separationApprovedflag == 1 && fullAndFinalFlag == 0 && seperationAlert.getAlreadyApplied() != 2) {
                        Intent intent = new Intent(dashboardActivity, SeperationFullAndFinalActivity.class);
                        intent.putExtra("TITLE", menuArraysList.get(tempPos).getName());
                        intent.putExtra("ICON", menuArraysList.get(tempPos).getIcon());
                        dashboardActivity.startActivity(intent);
                    } else {

                        new SeperationAlertDialog(dashboardActivity, seperationAlert.getTitle(), seperationAlert.getMessage(), "#ef5350", new DialogCallBackClickListener() {
                            @Override
                            public void onSelect(DialogInterface dialog, int position) {
                                // On confirm, fullAndFinalFlag 1 opens the application screen only
                                // when alreadyApplied is 0, and fullAndFinalFlag 0 opens
                                // full-and-final unless alreadyApplied is 2; other combinations
                                // only close the dialog.
                                dialog.cancel();
                                if (fullAndFinalFlag == 1) {
                                    if (seperationAlert.getAlreadyApplied() == 0) {
                                        Intent sep = new Intent(dashboardActivity, SeperationActivity.class);
                                        sep.putExtra("TITLE", menuArraysList.get(tempPos).getName());
                                        dashboardActivity.startActivity(sep);
                                    }
                                } else if (fullAndFinalFlag == 0) {
                                    if (seperationAlert.getAlreadyApplied() != 2) {
                                        Intent intent = new Intent(dashboardActivity, SeperationFullAndFinalActivity.class);
                                        intent.putExtra("TITLE", menuArraysList.get(tempPos).getName());
                                        intent.putExtra("ICON", menuArraysList.get(tempPos).getIcon());
                                        dashboardActivity.startActivity(intent);
                                    }
                                }

                            }
                        }).show();
                    }
                } else if (type.equals("refer_friend")) {

                    // Shares refer_friend_text as plain text through ACTION_SEND; when the fixed
                    // package checked here is installed the intent is pinned to it, otherwise the
                    // system picks a target, and a failure to start is caught and printed.
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, refer_friend_text);
                        sendIntent.setType("text/plain");
                        if (NativeUtils.isAppInstalled(dashboardActivity, "com.whatsapp")) {
                            sendIntent.setPackage("com.whatsapp");
                        }
                        startActivity(sendIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (type.equals("training")) {

                    try {

                        // Launches the training package if it is installed; otherwise it queues a
                        // download of training_app_link through DownloadManager and shows a toast
                        // first.
                        if (NativeUtils.isAppInstalled(dashboardActivity, training_package_app_name)) {
                            Intent LaunchIntent = dashboardActivity.getPackageManager().
                                    getLaunchIntentForPackage(training_package_app_name);
                            startActivity(LaunchIntent);
                        } else {

                            Toast.makeText(dashboardActivity, getString(R.string.downloading), Toast.LENGTH_LONG).show();
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(training_app_link));
                            request.allowScanningByMediaScanner();
                            // The file name includes the current time in milliseconds, so repeated
                            // taps save separate files under the app-named folder in public
                            // Downloads rather than overwriting one file.
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/" + getString(R.string.app_name) + "/Downloads/" + "Axis_" + System.currentTimeMillis() + ".apk");
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            DownloadManager service = (DownloadManager) dashboardActivity.getSystemService(Context.DOWNLOAD_SERVICE);
                            service.enqueue(request);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else if (type.equals("chatbot")) {
                    Intent intent = new Intent(dashboardActivity,BotActivity.class);
                    startActivity(intent);
                } else if(type.equals("setting") || type.equals("settings")){
                    intentProfileActivity();
                }else {

                    // Any other non-empty type goes to ProjectUtils.redirect along with the item's
                    // url and name; an empty type shows the coming-soon dialog instead.
                    if (!type.isEmpty()) {
                        ProjectUtils.redirect(dashboardActivity, 0, 0, type, "PROFILE", menuArraysList.get(tempPos).getUrl(), menuArraysList.get(tempPos).getName());
                    } else {
                        NativeUtils.comingSoonDialog(dashboardActivity);
                    }
                }
            }
        });

        // First fetch of the menu; the reply is expected to come back through onSuccessResponse
        // with the same URL string.
        dashboardActivity.callGetData("api/menu_list", "", "", new JSONObject(), true, false);

    }


    /**
     * Acts only on the "api/menu_list" URL; replies for any other URL are ignored here.
     */
    public void onSuccessResponse(String apiUrl, String serviceResponse) {
        if ("api/menu_list".equals(apiUrl)) {
            MenuListResponse menuListResponse1 = new Gson().fromJson(NativeUtils.getJsonReader(serviceResponse), MenuListResponse.class);
            menuListResponse = menuListResponse1;
            // A null or false-status reply leaves the views, list and flags unchanged, although
            // menuListResponse has already been replaced.
            if (menuListResponse != null && menuListResponse.getStatus()) {
                ll_parent.setVisibility(View.VISIBLE);

                // Saves the profile page location flag as a string under the employee-details
                // preference group.
                LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskchange_pro_pic_loc_flag",
                        String.valueOf(menuListResponse.getProfilePageLocationFlag()));

                markBulkAttendanceFlag = menuListResponse.getMarkBulkAttendanceFlag();
                training_package_app_name = menuListResponse.getTraining_app_package();
                training_app_link = menuListResponse.getTraining_app_link();

                tv_name.setText(menuListResponse.getProfile().getEmployeeName());
                tv_emp_id.setText("Emp ID : " + menuListResponse.getProfile().getEmpId());
                tv_designation.setText(menuListResponse.getProfile().getRoleName());
                ImageUtils.loadImage(dashboardActivity, iv_profile_ic, menuListResponse.getProfile().getProfilePicture(), true, false);
                // The popup reads the menuListResponse field when it is clicked, not this reply,
                // so it shows the picture from whichever reply was parsed most recently.
                iv_profile_ic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImageUtils.popupImage(dashboardActivity, menuListResponse.getProfile().getProfilePicture());
                    }
                });
                fullAndFinalFlag = menuListResponse.getFullAndFinalFlag();
                separationApprovedflag = menuListResponse.getSeparationApprovedFlag();
                // Clearing before the rebuild keeps repeated fetches, such as the one from
                // onResume, from duplicating entries.
                menuArraysList.clear();

                // The work profile entry is copied field by field into a fresh item and put first,
                // only when its type is non-empty; its percentage is also saved so onResume can
                // refresh it later.
                MenuListResponse.MenuArray workProfileMenuArray = new MenuListResponse().new MenuArray();
                MenuListResponse.MenuArray apiWorkProfileMenuArray = menuListResponse.getWorkProfile();

                if (!apiWorkProfileMenuArray.getType().isEmpty()) {
                    workProfileMenuArray.setType(apiWorkProfileMenuArray.getType());
                    workProfileMenuArray.setName(apiWorkProfileMenuArray.getName());
                    workProfileMenuArray.setIcon(apiWorkProfileMenuArray.getIcon());
                    workProfileMenuArray.setDescription(apiWorkProfileMenuArray.getDescription());

                    workProfileMenuArray.setCompletePercentage(apiWorkProfileMenuArray.getCompletePercentage());

                    LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskwp_percentage",
                            apiWorkProfileMenuArray.getCompletePercentage());

                    menuArraysList.add(workProfileMenuArray);

                }
                // Server menu items follow the work profile entry in the order the server sent
                // them.
                menuArraysList.addAll(menuListResponse.getMenuArray());

                refer_junction_url = menuListResponse.getReferJunctionUrl();
                referJunctionText = menuListResponse.getReferJunctionText();
                refer_friend_text = menuListResponse.getRefer_friend_text();
                seperationAlert = menuListResponse.getSeperationAlert();
                myFragmentAdapter.notifyDataSetChanged();

                // Bringing Chat Bot API links from profile menu to global for menu options
                if (menuListResponse.getChatBotApi() != null) {
                    // String concatenation turns a null link into the literal text "null" before
                    // it is stored.
                    LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskCHAT_BOT_DIRECT_LINK",
                            "" + menuListResponse.getChatBotApi().getDirect());
                    LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskCHAT_BOT_QUICK_LINK",
                            "" + menuListResponse.getChatBotApi().getQuick());
                }

                // Hide menu for empty list
                if (menuArraysList.size() > 0) {
                    ll_menu.setVisibility(View.VISIBLE);
                } else {
                    ll_menu.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Does nothing before the first reply is parsed; it passes the whole reply as an extra, so
     * MenuListResponse must be Serializable or Parcelable for putExtra to accept it.
     */
    public void intentProfileActivity() {
        if (menuListResponse != null) {
            Intent showProfile = new Intent(dashboardActivity, ProfileActivity.class);
            showProfile.putExtra("MAIN_DATA", menuListResponse);
            startActivity(showProfile);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the saved work-profile percentage to the "work_profile" entry, matched without
        // regard to case, so a value written to that preference while this screen was away appears
        // without a refetch.
        if (menuArraysList.size() > 0) {
            for (MenuListResponse.MenuArray menuArray : menuArraysList) {
                if (menuArray.getType().equalsIgnoreCase("work_profile")) {
                    String wpPercentSession = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskwp_percentage");
                    if (!wpPercentSession.isEmpty()) {
                        menuArray.setCompletePercentage(LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskwp_percentage"));
                    }
                }
            }
        }
        if (myFragmentAdapter != null) {
            myFragmentAdapter.notifyDataSetChanged();
        }

        // The static flag is reset to false before the refetch, so each raised flag triggers only
        // one menu reload.
        if (LanvitiaSessionManager.dashboardUpdateFlag) {
            LanvitiaSessionManager.dashboardUpdateFlag = false;
            dashboardActivity.callGetData("api/menu_list", "", "", new JSONObject(), true, false);
        }
    }

    public void onFailureResponse(String apiUrl, String failureResponse) {
    }

    // Check Disperz App and Call Disperz SSO
    private void checkDisperzApp(){
        // If the package is installed, the token and SSO calls run; otherwise a dialog offers to
        // open its store listing, and Later just closes it.
        if (NativeUtils.isAppInstalled(dashboardActivity, "com.disprz.quesscorp")) {
            // Calling Disperz Token API
            callDisperzToken();

        } else {
            NativeUtils.callNativeAlert(dashboardActivity, null,
                    getString(R.string.alert_dialog_app_not_installed),
                    getString(R.string.alert_dialog_app_not_installed_alert),
                    true, getString(R.string.alert_dialog_install), getString(R.string.alert_dialog_later), new NativeDialogClickListener() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            dialog.cancel();
                            NativeUtils.launchMarketByPackageName(dashboardActivity, "com.disprz.quesscorp");
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {
                            dialog.cancel();
                        }
                    });
        }
    }

    // Call Disperz Token API
    private void callDisperzToken() {
        // Checks connectivity first and shows the no-internet alert instead of calling; on success
        // the token goes straight to callDisperzUser.
        if (NetworkConnectivity.checkNow(dashboardActivity)) {
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(dashboardActivity, false);
            try {
                lanvitiaRestDataHelper.getDisperzData(new String[]{"https://skilltronapiindia.learntron.net/", "api/learntron/generateApiToken"}, new JSONObject(), lanvitiaProgressDialog, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String serviceResponse) {
                        // The reply is a quoted JSON string, so removing the quotes gives the raw
                        // token; for example "\"abc\"" becomes abc.
                        String token = serviceResponse.replace("\"", "");
                        // Call Disperz SSO
                        callDisperzUser(token);
                    }

                    @Override
                    public void onFailure(String errorType, String failureResponse) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(dashboardActivity);
        }
    }

    // Disperz SSO
    private void callDisperzUser(String token) {
        if (NetworkConnectivity.checkNow(dashboardActivity)) {
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(dashboardActivity, false);
            JSONObject params = new JSONObject();
            try {
                // Sends the stored employee user id as stringParameter; if put fails, the request
                // still goes out with empty params.
                params.put("stringParameter", LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_user_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // Posts with the token from callDisperzToken; only a non-null reply with a true
                // status passes its URL on to openDisperzApp.
                lanvitiaRestDataHelper.disperzPostData(token, new String[]{"api/learntron/getAuthenticatedUrlForUser/"}, params, lanvitiaProgressDialog, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String serviceResponse) {
                        DisperzResponse disperzResponse = new Gson().fromJson(NativeUtils.getJsonReader(serviceResponse), DisperzResponse.class);
                        if (disperzResponse != null && disperzResponse.getStatus()) {
                            // Open Disperz Application
                            openDisperzApp(disperzResponse.getUrl());
                        }
                    }

                    @Override
                    public void onFailure(String errorType, String failureResponse) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(dashboardActivity);
        }
    }

    // Open Disperz Application
    private void openDisperzApp(String url) {
        // Takes the text between "auth/" and "/0/0", with +5 skipping "auth/" itself; the URL must
        // contain both markers with "auth/" first, e.g. "h/auth/a%2Fb/0/0" gives "a%2Fb", which
        // decodes to "a/b".
        String miniUrl = url.substring(url.indexOf("auth/") + 5, url.indexOf("/0/0"));
        try {
            miniUrl = URLDecoder.decode(miniUrl, "UTF-8");
            // Rebuilds the decoded part as a custom-scheme deep link and opens it with
            // ACTION_VIEW.
            Uri uri = Uri.parse("quesscorp://" + "auth/" + miniUrl);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    // refer Junction App
    private void checkAndOpenReferJunctionApp() {
        // Treats refer_junction_url as a package name: it launches the package if installed,
        // otherwise opens its store listing, and does nothing while the value is empty.
        if (!refer_junction_url.equals("")) {
            if (NativeUtils.isAppInstalled(dashboardActivity, refer_junction_url)) {
                Intent intent = dashboardActivity.getPackageManager().getLaunchIntentForPackage(refer_junction_url);
                // NEW_TASK starts the other app in its own task rather than on top of this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                NativeUtils.launchMarketByPackageName(dashboardActivity, refer_junction_url);
            }
        }

    }

    // AVAIL APP
    private void callAvailLoanEligibility(final String title) {

        // Checks loan eligibility for the stored employee id; title is carried through to the
        // screen opened at the end of the chain.
        if (NetworkConnectivity.checkNow(dashboardActivity)) {

            availProgressDialog = new AvailProgressDialog(dashboardActivity);
            availProgressDialog.show();

            JSONObject params = new JSONObject();
            try {

                params.put("emp_id", LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_emp_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // On a true status the server message is shown, and OK only proceeds when
                // eligible_flag is 1: already_applied 1 opens the app directly, any other value
                // registers first through callAvailCreateEmployees.
                lanvitiaRestDataHelper.postEnData(new String[]{"api/avail_loan_eligibility"}, params, availProgressDialog, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String serviceResponse) {
                        SuccessResult attendanceResult = new Gson().fromJson(NativeUtils.getJsonReader(serviceResponse), SuccessResult.class);
                        if (attendanceResult != null) {
                            if (attendanceResult.getStatus()) {

                                NativeUtils.callNativeAlert(dashboardActivity, null, "", attendanceResult.getMessage(),
                                        false, getString(R.string.alert_dialog_ok),
                                        getString(R.string.alert_dialog_cancel), new NativeDialogClickListener() {
                                            @Override
                                            public void onPositive(DialogInterface dialog) {
                                                dialog.cancel();
                                                if (attendanceResult.getEligible_flag() == 1) {
                                                    if (attendanceResult.getAlready_applied() == 1) {
                                                        checkAndOpenAvailApp(title);
                                                    } else {
                                                        callAvailCreateEmployees(title);

                                                    }
                                                }
                                            }

                                            @Override
                                            public void onNegative(DialogInterface dialog) {
                                                dialog.cancel();
                                            }
                                        });

                            } else {
                                // A false status or an unparsable reply shows the generic alert
                                // instead of the server message.
                                NativeUtils.successNoAlert(dashboardActivity);
                            }
                        } else {
                            NativeUtils.successNoAlert(dashboardActivity);
                        }
                    }

                    @Override
                    public void onFailure(String errorType, String failureResponse) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(dashboardActivity);
        }
    }

    /**
     * Registers the employee through "api/create_avail_employees" using the same params as the
     * eligibility call; on success the help alert's positive button opens the app.
     */
    private void callAvailCreateEmployees(final String title) {

        if (NetworkConnectivity.checkNow(dashboardActivity)) {

            availProgressDialog = new AvailProgressDialog(dashboardActivity);
            availProgressDialog.show();

            JSONObject params = new JSONObject();
            try {

                params.put("emp_id", LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_emp_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                lanvitiaRestDataHelper.postEnData(new String[]{"api/create_avail_employees"}, params, availProgressDialog, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String serviceResponse) {
                        SuccessResult attendanceResult = new Gson().fromJson(NativeUtils.getJsonReader(serviceResponse), SuccessResult.class);
                        if (attendanceResult != null) {
                            if (attendanceResult.getStatus()) {
                                dashboardActivity.commonHepAlertCallBack(attendanceResult.getMessage(), new NativeDialogClickListener() {
                                    @Override
                                    public void onPositive(DialogInterface dialog) {
                                        dialog.dismiss();
                                        checkAndOpenAvailApp(title);
                                    }

                                    @Override
                                    public void onNegative(DialogInterface dialog) {

                                    }
                                });

                            } else {
                                NativeUtils.successNoAlert(dashboardActivity);
                            }
                        } else {
                            NativeUtils.successNoAlert(dashboardActivity);
                        }
                    }

                    @Override
                    public void onFailure(String errorType, String failureResponse) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(dashboardActivity);
        }
    }

    // Avail App
    private void checkAndOpenAvailApp(String title) {
        // Launches the installed package; otherwise opens the in-app web view with a fixed URL,
        // the menu title and the APP_REDIRECT type.
        if (NativeUtils.isAppInstalled(dashboardActivity, "com.avail.easyloans.android")) {
            Intent intent = dashboardActivity.getPackageManager().getLaunchIntentForPackage("com.avail.easyloans.android");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Intent availIntent = new Intent(dashboardActivity, WebViewForAUrl.class);
            availIntent.putExtra("URL", "https://www.availfinance.in/mobile");
            availIntent.putExtra("Title", title);
            availIntent.putExtra("Type", "APP_REDIRECT");
            startActivity(availIntent);
        }

    }

    /**
     * Forwards the URI to the host only while it is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attach throw; dashboardActivity is set
        // only when the host is also a DashboardActivity.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        if (context instanceof DashboardActivity) {
            dashboardActivity = (DashboardActivity) context;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Callback that every host activity has to implement for onAttach to succeed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
