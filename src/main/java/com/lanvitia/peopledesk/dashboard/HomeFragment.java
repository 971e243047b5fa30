/*
 * Runs the home dashboard screen. callDashboardApi asks the hosting DashboardActivity for the
 * dashboard, and the activity hands each answer back by endpoint name to onSuccessResponse or
 * onFailureResponse. A successful load copies many settings into preferences and the session
 * manager and rebuilds the shared row list with spacer rows. It then runs one branch of a fixed
 * priority chain of redirects and popups, and may start follow-up requests for quick links, team
 * activities, flash operations and session info. Those follow-up answers patch single rows of the
 * same list objects the adapters hold. The progress loader kept in the activity's static field
 * stays up until the dashboard answer, or its last follow-up, dismisses it.
 */
package com.lanvitia.peopledesk.dashboard;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.WebViewForAUrl;
import com.lanvitia.peopledesk.app.LanvitiaApplication;
import com.lanvitia.peopledesk.authentication.FirstTimeMobileActivity;
import com.lanvitia.peopledesk.authentication.FirstTimeProfileActivity;
import com.lanvitia.peopledesk.authentication.ResetPasswordActivity;
import com.lanvitia.peopledesk.digitalsupervisor.DSUtils;
import com.lanvitia.peopledesk.digitalsupervisor.DigitalSupervisorResponse;
import com.lanvitia.peopledesk.incident.DOJConfirmationActivity;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickInterface;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.interfaces.RemarkDialogCallBackClickListener;
import com.lanvitia.peopledesk.locationshare.AutoUtils;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.dashboard.DashboardResult;
import com.lanvitia.peopledesk.models.dashboard.ExploreResponce;
import com.lanvitia.peopledesk.models.dashboard.FlashListResponse;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.dashboard.MyTeamResponse;
import com.lanvitia.peopledesk.models.youtab.PayslipMonthResponce;
import com.lanvitia.peopledesk.mytab.DialogHelpDesk;
import com.lanvitia.peopledesk.mytab.SignatureActivity;
import com.lanvitia.peopledesk.roomdatabase.RoomUtilits;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.RetailUtils;
import com.lanvitia.peopledesk.utils.CommonCustomDialog;
import com.lanvitia.peopledesk.utils.DeviceUtils;
import com.lanvitia.peopledesk.utils.LanvitiaConstant;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog;
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.NetworkConnectivity;
import com.lanvitia.peopledesk.utils.PerformanceMonitor;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragments containing Dashboard Details
 */

public class HomeFragment extends Fragment implements HomeAdapter.IamOffcallBack,
        HomeAdapter.AvailLoanCallbacks {
    /**
     * Being static, this reference is shared by every instance of the fragment and points at the
     * list view from whichever instance most recently ran onCreateView; onActivityCreated and the
     * dashboard handler both read it.
     */
    private static RecyclerView recyclerView;
    /**
     * Set in onAttach only when the host is a DashboardActivity; almost every method in this class
     * uses it to send requests, show dialogs or start activities, so the fragment relies on that
     * host.
     */
    private DashboardActivity dashboardActivity;
    private OnFragmentInteractionListener mListener;
    private HomeAdapter homeAdapter;
    /**
     * Last successful dashboard answer, kept so the flash, task popup and session paths can read
     * its flags, shift data and digital supervisor results after later responses arrive.
     */
    DashboardResult dashboardResultMain;
    LanvitiaRestDataHelper lanvitiaDataHelper;
    Dialog lanvitiaProgressDialog;
    /**
     * The help-desk contact and the slider phone number are kept in fields because the call itself
     * happens later, after the activity's permission request, in makeCall or makeSliderCall.
     */
    String helpDeskNo = "", helpDeskMailId = "", tipText = "", sliderPhoneNum = "";
    LinearLayout ll_sticky, ll_empty;
    ViewPager2 vp_sticky_intent;
    /**
     * Auto-advance timing for the sticky pager in milliseconds: the first move comes after 2
     * seconds, then one move every 4 seconds.
     */
    final long DELAY_MS = 2000;
    final long PERIOD_MS = 4000;
    /**
     * Next page index for the sticky pager; each timer tick moves the pager to this index and then
     * increments it, and the value carries over between dashboard reloads because only the timer
     * is recreated.
     */
    int currentPage = 0;
    /**
     * Each dashboard load cancels the existing timer before scheduling a new one, and
     * onDestroyView cancels it and clears the field.
     */
    Timer timer;
    StickyAdapter stickyAdapter;

    /**
     * These three lists are handed to the adapters once and then changed in place by clear, addAll
     * and insert. The adapters therefore see new data after a notify call without being rebuilt.
     */
    private List<DashboardResult.Dashboard> mDashboardList;
    private List<DashboardResult.AttendanceType> attendanceTypeList;
    private List<DashboardResult.Sticky> stickyList;
    /**
     * Checkout restriction and daily-activity values are copied from each dashboard load and
     * forwarded to the home adapter and the flash dialog; the -1 set in the constructor marks them
     * as not loaded yet.
     */
    private int restrictCheckout;
    private String message;
    private int dailyActivityCheckInFlag;
    private int dailyActivityCheckOutFlag;
    private int dailyActivityCheckInActivityId;
    /**
     * Only these three dialogs are tracked, so onResume can dismiss them before a requested
     * reload; birthday, rating, target, task and other popups are local variables and are not
     * dismissed there.
     */
    private PopRedirectionDialog redirectionDialog;
    private FlashDialog flashDialog;
    private CommonCustomDialog commonCustomDialog;

    /**
     * Each trace is started when its follow-up request is sent and stopped in the success or
     * failure case for the same endpoint.
     */
    private Trace traceFlash, traceQuickLink, traceSession;
    /**
     * Last session info answer; the cancel listeners of the flash and task dialogs read the first
     * session of its first row to decide whether to open the session check-in dialog.
     */
    DashboardResult sessionDashboardResultMain;
    /**
     * Digital supervisor row saved by the dashboard loop; checkDigitalSupervisor reads its captcha
     * settings and its type when it builds flash entries.
     */
    private DashboardResult.Dashboard dsDashboardData;

    /**
     * The lists are created once here. The adapters rebuilt in onActivityCreated therefore receive
     * the same list instances that the response handlers fill.
     */
    public HomeFragment() {
        mDashboardList = new ArrayList<>();
        attendanceTypeList = new ArrayList<>();
        stickyList = new ArrayList<>();
        restrictCheckout = -1;
        message = "";
        dailyActivityCheckInFlag = -1;
        dailyActivityCheckOutFlag = -1;
        dailyActivityCheckInActivityId = -1;
        redirectionDialog = null;
        flashDialog = null;
        commonCustomDialog = null;
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // The layout manager and adapter are attached later in onActivityCreated; only the view
        // reference is taken here.
        recyclerView = view.findViewById(R.id.recyclerView);
        vp_sticky_intent = view.findViewById(R.id.vp_sticky_intent);
        vp_sticky_intent.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // With user swiping off, the sticky pager moves only through setCurrentItem calls from the
        // auto-advance timer.
        vp_sticky_intent.setUserInputEnabled(false);
        // Raise the pager's touch slop so the sticky slider is harder to swipe accidentally
        try {
            // The private field names inside the pager and the list view are read by reflection.
            // If a field is missing or not accessible, the catch logs the failure and the pager
            // keeps its default slop.
            Field RecyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            RecyclerViewField.setAccessible(true);
            RecyclerView mRecyclerView = (RecyclerView) RecyclerViewField.get(vp_sticky_intent);

            Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);
            int touchSlop = (int) touchSlopField.get(mRecyclerView);
            // For example, a slop of 8 pixels becomes 160 pixels.
            touchSlopField.set(mRecyclerView, touchSlop * 20);
        } catch (Exception e) {
            NativeUtils.ErrorLog("Slider Scroll", "Error");
        }
        ll_sticky = view.findViewById(R.id.ll_sticky);
        ll_empty = view.findViewById(com.qcollect.R.id.ll_empty);
        return view;
    }

    /**
     * Refreshes the list and reloads the dashboard when an update was requested.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Every resume rebinds all rows, so changes made on other screens show even when no reload
        // is requested.
        if (homeAdapter != null) {
            homeAdapter.notifyDataSetChanged();
        }
        // The static flag is raised by other code and by this class before opening the full-screen
        // banner or the restricted-login page, so coming back to this screen reloads the
        // dashboard.
        if (LanvitiaSessionManager.dashboardUpdateFlag) {
            // Dialogs from the previous load are dismissed first, because the reload can open the
            // same dialogs again and they would otherwise stack.
            if (redirectionDialog != null) {
                redirectionDialog.dismiss();
            }
            if (flashDialog != null) {
                flashDialog.dismiss();
            }
            if (commonCustomDialog != null) {
                commonCustomDialog.dismiss();
            }
            // The flag is cleared before the call, so later resumes do not reload again unless
            // something raises it.
            LanvitiaSessionManager.dashboardUpdateFlag = false;
            callDashboardApi();
        }
    }

    private void callDashboardApi() {
        // The request body holds only the login user id read from the stored employee details
        // group.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("login_user_id", LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details",
                    "com_lanvitia_people_deskemp_login_user_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loader goes into the activity's static field so that the dashboard case and the
        // follow-up cases of onSuccessResponse, and onFailureResponse, can all dismiss it.
        DashboardActivity.homeProgressDialog = LanvitiaProgressDialog.showLoader(dashboardActivity, false);
        // With no dashboard domain stored, the GET path is used. Once a load has stored a
        // non-empty value from getMssUrl under this key, later reloads use the MSS post path
        // instead.
        if (LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details",
                "com_lanvitia_people_deskapp_dashboard_domain").isEmpty()) {
            // Each newEvent here is matched by the stopEvent call without a trace in the dashboard
            // success and failure cases.
            PerformanceMonitor.newEvent("Dashboard");
            dashboardActivity.callGetData("api/v1/dashboard", "",
                    "", jsonObject, false, false);
        } else {
            PerformanceMonitor.newEvent("DashboardMss");
            dashboardActivity.callPostDataMssDash("api/v1/dashboard", jsonObject, false, false);
        }
    }

    /**
     * The adapters are built here on every creation, including a restore from saved state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext(),
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        lanvitiaDataHelper = new LanvitiaRestDataHelper(dashboardActivity);
        // The adapter starts with the current restrictCheckout and message, which are -1 and empty
        // before the first load; later loads push new values through its setters. Passing this
        // twice registers the fragment for both adapter callback interfaces.
        homeAdapter = new HomeAdapter(dashboardActivity, mDashboardList, attendanceTypeList, this,
                this, restrictCheckout, message);
        recyclerView.setAdapter(homeAdapter);

        // The pager adapter reads stickyList, which each dashboard load clears and refills before
        // calling notifyDataSetChanged.
        stickyAdapter = new StickyAdapter(dashboardActivity, stickyList);
        vp_sticky_intent.setAdapter(stickyAdapter);
    }

    /**
     * Handles a failed request by endpoint name. It dismisses the shared home loader for every
     * endpoint and stops the trace that was started for the listed ones.
     */
    public void onFailureResponse(String URL, String msg) {
        LanvitiaProgressDialog.dismissLoader(DashboardActivity.homeProgressDialog);
        switch (URL) {
            case "api/flash_operations_list":
                PerformanceMonitor.stopEvent(traceFlash);
                break;
            case "api/v1/dashboard_quick_links":
            case "api/dashboard_quick_links":
                PerformanceMonitor.stopEvent(traceQuickLink);
                break;
            case "api/v1/dashboard":
                // The dashboard event was started with newEvent, so it is stopped without a trace
                // handle.
                PerformanceMonitor.stopEvent();
                break;
            case "api/get_current_session_info":
                PerformanceMonitor.stopEvent(traceSession);
                break;
        }
    }

    /**
     * Receives each successful response the activity routes here by endpoint name and updates
     * fields, rows or dialogs for that endpoint; names without a case are ignored.
     */
    public void onSuccessResponse(String URL, String response) {
        switch (URL) {
            case "api/v1/dashboard":
                // If parsing gives null or the status is false, every update below is skipped and
                // no follow-up starts, so the loader is dismissed at the end of this case.
                DashboardResult dashboardResult = new Gson().fromJson(NativeUtils.getJsonReader(response),
                        DashboardResult.class);
                // Set whenever a follow-up request is sent. That request's own success or failure
                // case dismisses the shared loader, so this case must leave it open.
                boolean childApiCallFlag = false;
                if (dashboardResult != null) {
                    if (dashboardResult.getStatus()) {
                        PerformanceMonitor.stopEvent();
                        dashboardResultMain = dashboardResult;
                        // Crash reports are tagged with the stored company URL and the user id
                        // joined by an underscore.
                        String CrashlyticsKey = LanvitiaPreferenceManager.getString("com_lanvitia_people_deskcompany_url", "") +
                                "_" + dashboardResult.getUserId();
                        FirebaseCrashlytics.getInstance().setUserId(CrashlyticsKey);
                        // Each value below is written into a stored JSON group, so other screens
                        // and the next callDashboardApi can read it without a new request; numbers
                        // and booleans are stored as strings through String.valueOf.
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcompany_name",
                                dashboardResult.getCompanyName());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcustomer_logo",
                                dashboardResult.getLogo());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskoffline_retail", "com_lanvitia_people_deskoffline_flag",
                                String.valueOf(dashboardResult.getOfflineFlag()));
                        // callDashboardApi reads this key on the next reload to choose between the
                        // GET path and the MSS post path.
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskapp_dashboard_domain",
                                dashboardResult.getMssUrl());
                        // The quick links request later in this case reads this flag back to
                        // choose its host, so it must be written before the row loop below runs.
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskapp_dashboard_domain_mss_flag",
                                dashboardResult.getSurveyDetailsIsMss().toString());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_attendance_mss_flag",
                                String.valueOf(dashboardResult.getAttendanceMssFlag()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskdomain_mss_attendance",
                                dashboardResult.getAttendanceMssUrl());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskdomain_shift_roaster",
                                dashboardResult.getShiftRosterMssUrl());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskdomain_digital_supervisor",
                                dashboardResult.getDigitalSupervisorMssUrl());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskdomain_mss_leave",
                                dashboardResult.getLeaveMssUrl());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskdomain_mss_retail",
                                dashboardResult.getRetailMssUrl());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_my_team_mss_flag",
                                String.valueOf(dashboardResult.getTlActivitiesFlag()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskattendance_message",
                                dashboardResult.getAttendanceMessage());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_name",
                                dashboardResult.getEmployeeName());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_profile_picture",
                                dashboardResult.getProfilePicture());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_time_zone",
                                dashboardResult.getTimeZone());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_notify_count",
                                String.valueOf(dashboardResult.getNotificationCount()));
                        // The reset-password, profile and mobile-verify flags stored here are also
                        // read directly from the response further down to pick a first-time setup
                        // screen.
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_reset_pwd_flag",
                                String.valueOf(dashboardResult.getSetPassword()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_profile_flag",
                                String.valueOf(dashboardResult.getSetProfile()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_geo_coding_flag",
                                String.valueOf(dashboardResult.getReverseGeocode()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_doj",
                                String.valueOf(dashboardResult.getDateOfJoin()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_dob",
                                String.valueOf(dashboardResult.getDateOfBirth()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_emp_id",
                                String.valueOf(dashboardResult.getEmployeeId()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_user_id",
                                String.valueOf(dashboardResult.getUserId()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_encrypted_user_id",
                                dashboardResult.getUserEncryptId());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_company_code",
                                String.valueOf(dashboardResult.getCompanyCode()));

                        //assign error log and net check flag
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskerror_log_flag",
                                String.valueOf(dashboardResult.getSomethingWrongApiFlag()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_desknet_check_flag",
                                String.valueOf(dashboardResult.getNetCheckFlag()));
                        LanvitiaPreferenceManager.setInteger("com_lanvitia_people_deskrating_value",
                                dashboardResult.getRatingValue());
                        //update customer name
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcustomer_name",
                                dashboardResult.getCustomerName());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcompany_url",
                                dashboardResult.getCompanyUrl());

                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_ft_mobile_verify_flag",
                                String.valueOf(dashboardResult.getMobileVerifyFlag()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_true_caller_flag",
                                String.valueOf(dashboardResult.getTrueCallerFlag()));

                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_ft_mobile_verify_skip_flag",
                                String.valueOf(dashboardResult.getMobileVerifySkipFlag()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_profile_gallery_flag",
                                String.valueOf(dashboardResult.getProfileGalleryEnableFlag()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_wp_verify_flag",
                                String.valueOf(dashboardResult.getSetProfileVerifyFlag()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskcurrency",
                                dashboardResult.getCurrency());

                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskft_pro_pic_loc_flag",
                                String.valueOf(dashboardResult.getProfilePictureLocFlag()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_support_email_id",
                                String.valueOf(dashboardResult.getSupportEmailId()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcompany_color",
                                dashboardResult.getMainColorCode());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details",
                                "com_lanvitia_people_deskemployee_ref_id", dashboardResult.getEmployee_ref_id() + "");
                        // The faces flag is handed to the retail utilities singleton as a string.
                        RetailUtils.getINSTANCE().setFacesFlag(dashboardResult.getFacesFlag() + "");

                        // Check-in questions, detection flags, popup list and restriction data go
                        // into the shared session manager, where other screens such as the
                        // full-screen banner can read them.
                        LanvitiaApplication.lanvitiaSessionManager.setQuestions(dashboardResult.getCheckinQuestions());
                        LanvitiaApplication.lanvitiaSessionManager.setCheckInQueFlag(dashboardResult.getShowCheckinQuestions());
                        LanvitiaApplication.lanvitiaSessionManager.setLogoDetection(dashboardResult.getLogoDetectionFlag());
                        LanvitiaApplication.lanvitiaSessionManager.setFaceDetection(dashboardResult.getFaceDetectionFlag());
                        LanvitiaApplication.lanvitiaSessionManager.setMark_bulk_attendance_flag(dashboardResult.getMarkBulkAttendanceFlag());
                        LanvitiaApplication.lanvitiaSessionManager.setEmployeeRefId(dashboardResult.getEmployee_ref_id());
                        LanvitiaApplication.lanvitiaSessionManager.setSession_checkIn_flag(dashboardResult.getSession_wise_attendance_flag());
                        LanvitiaSessionManager.lanvitiaSessionManager.setDailyActivityCheckInHead(dashboardResult.getDailyActivityCheckInHead());
                        LanvitiaSessionManager.lanvitiaSessionManager.setDailyActivityCheckInText(dashboardResult.getDailyActivityCheckInText());
                        LanvitiaSessionManager.lanvitiaSessionManager.setDashboardPopupList(dashboardResult.getDashboardPopup());
                        LanvitiaSessionManager.lanvitiaSessionManager.setRestrictCheckInFlag(dashboardResult.getRestrictCheckin());
                        LanvitiaSessionManager.lanvitiaSessionManager.setRestrictCheckInMessage(dashboardResult.getCheckinRestrictionMessage());
                        LanvitiaSessionManager.setNetworkAlert(dashboardResult.getNetCheckAlert());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_beat_flag",
                                String.valueOf(dashboardResult.getBeatFlag()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_marqet_flag",
                                String.valueOf(dashboardResult.getMarqetBottomMenuFlag()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_marqet_push_param",
                                dashboardResult.getMarqetPushNotificationParams());
                        // This redirect URL is stored on the activity object, not in preferences,
                        // so it lasts only as long as that activity instance.
                        dashboardActivity.marqetBottomMenuRedirectUrl = dashboardResult.getMarqetBottomMenuRedirect_url();
                        LanvitiaSessionManager.lanvitiaSessionManager.setOvertimeFlag(dashboardResult.getOvertimeFlag());
                        LanvitiaSessionManager.lanvitiaSessionManager.setOvertimeData(dashboardResult.getOvertimeData());
                        if (dashboardActivity != null) {
                            dashboardActivity.showChatBot(dashboardResult.getChatbot_flag());
                            dashboardActivity.updateView("home");
                            // The beat tab and the bottom menu tab are shown only when their flag
                            // is exactly 1; any other value hides them.
                            if (dashboardResult.getBeatFlag() == 1) {
                                dashboardActivity.showHiddenBeatTab(true);
                            } else {
                                dashboardActivity.showHiddenBeatTab(false);
                            }
                            if (dashboardResult.getMarqetBottomMenuFlag() == 1) {
                                dashboardActivity.showHiddenMarQetTab(true);
                            } else {
                                dashboardActivity.showHiddenMarQetTab(false);
                            }
                            dashboardActivity.startSyncingProcess();
                        }

                        // These values are kept in fields because the flash dialog created by a
                        // later flash operations answer needs the daily-activity values as well.
                        restrictCheckout = dashboardResult.getRestrictCheckout();
                        message = dashboardResult.getCheckoutRestrictionMessage();
                        dailyActivityCheckInFlag = dashboardResult.getDailyActivityCheckInFlag();
                        dailyActivityCheckOutFlag = dashboardResult.getDailyActivityCheckoutFlag();
                        dailyActivityCheckInActivityId = dashboardResult.getDailyActivityCheckInActivityId();
                        // restrictCheckout and message also reach a newly built adapter through
                        // its constructor; the previous action, block check-in, prompt message and
                        // daily-activity values reach the adapter only through these setters.
                        if (homeAdapter != null) {
                            homeAdapter.setRestrictCheckout(restrictCheckout);
                            homeAdapter.setMessage(message);
                            homeAdapter.setPreviousFlag(dashboardResult.getPreviousAction());
                            homeAdapter.setBlockCheckInFlag(dashboardResult.getBlockCheckin());
                            homeAdapter.setMulScenarioMessage(dashboardResult.getPromptMessage());

                            homeAdapter.setDailyActivityFlag(dailyActivityCheckInFlag, dailyActivityCheckOutFlag,
                                    dailyActivityCheckInActivityId);
                        }

                        // The server asks for the local Room tables to be cleared by sending the
                        // string "1".
                        if (dashboardResult.getLocal_db_data_flag().equals("1"))
                            RoomUtilits.clearTableDatas(getActivity());

                        // The list is refilled in place so the adapter's reference stays valid.
                        // Spacer rows are then inserted into this list only, while
                        // dashboardResult.getDashboard() keeps just the server rows.
                        mDashboardList.clear();
                        mDashboardList.addAll(dashboardResult.getDashboard());
                        String birthdayTitle = "", birthdayContent = "";
                        // Only the first row with a non-empty birthday title is used. Its title
                        // and content feed the birthday popup if no higher branch of the popup
                        // chain wins.
                        for (DashboardResult.Dashboard Dashboard : dashboardResult.getDashboard()) {
                            if (!Dashboard.getBirthdayTitle().equals("")) {
                                birthdayTitle = Dashboard.getBirthdayTitle();
                                birthdayContent = Dashboard.getBirthdayContent();
                                break;
                            }
                        }

                        //Digital Supervisor Dashboard Data Assign
                        LanvitiaPreferenceManager.setString("com_lanvitia_people_deskdigital_super_data", "");
                        // Both digital supervisor preference entries are emptied before the loop,
                        // so a row missing from this load leaves no data from an earlier load
                        // behind.
                        LanvitiaPreferenceManager.setString("com_lanvitia_people_deskdigital_super_attendance_data", "");
                        // The size is read again on each pass because spacers are inserted during
                        // the walk, and each insert moves i past the new spacer, so the loop does
                        // not visit one. Example rows attendance, tl_activity, quick_links,
                        // slider, banner: a SPACE of 10 follows attendance; nothing follows
                        // tl_activity because quick_links is next; quick_links gets 10, which the
                        // slider then cuts to 2; the slider gets 6; banner gets 10 appended at the
                        // end.
                        for (int i = 0; i < mDashboardList.size(); i++) {
                            // A tl_activity row sends the team activities request wherever it
                            // appears, and the answer fills this row's explore list; each such row
                            // sends its own request.
                            if (mDashboardList.get(i).getType().equalsIgnoreCase("tl_activity")) {
                                dashboardActivity.callPostDataMssAttend("api/v2/tl_activities", new JSONObject(), false, false);
                                childApiCallFlag = true;
                            }
                            //quick link list
                            if (mDashboardList.get(i).getType().equalsIgnoreCase("quick_links")) {
                                // Quick links are fetched from the MSS dashboard host or from the
                                // plain endpoint, depending on the flag stored earlier in this
                                // case; both answers share one case below.
                                traceQuickLink = PerformanceMonitor.trackTrace("DashboardQuickLink");
                                if (LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details",
                                        "com_lanvitia_people_deskapp_dashboard_domain_mss_flag")
                                        .equals("true")) {
                                    dashboardActivity.callPostDataMssDash("api/v1/dashboard_quick_links", new JSONObject(), false, false);
                                } else {
                                    dashboardActivity.callPostData("api/dashboard_quick_links", new JSONObject(), false, false);
                                }
                                childApiCallFlag = true;
                            }
                            // Insert spacer rows between dashboard sections
                            if (mDashboardList.get(i).getType().equalsIgnoreCase("attendance")) {
                                // The attendance row is saved as JSON under a digital supervisor
                                // preference key. No spacer goes between attendance and a
                                // following session_attendance row, and none is added when
                                // attendance is the last row.
                                LanvitiaPreferenceManager.setString("com_lanvitia_people_deskdigital_super_attendance_data", NativeUtils.pojoToJsonParser(mDashboardList.get(i)));
                                if (i + 1 < mDashboardList.size() && !mDashboardList.get(i + 1).getType().equalsIgnoreCase("session_attendance")) {
                                    // Dashboard is an inner class of DashboardResult, so each
                                    // spacer needs a new enclosing DashboardResult to be created.
                                    DashboardResult.Dashboard spac = new DashboardResult().new Dashboard();
                                    spac.setType("SPACE");
                                    spac.setCount(10);
                                    mDashboardList.add(i + 1, spac);
                                    i++;
                                }
                            } else {
                                if (mDashboardList.get(i).getType().equalsIgnoreCase("tl_activity")) {
                                    // Team activities get a spacer of 10 unless quick links come
                                    // right after; nothing is added when this is the last row.
                                    if (i + 1 < mDashboardList.size() && !mDashboardList.get(i + 1).getType().equalsIgnoreCase("quick_links")) {
                                        DashboardResult.Dashboard spac = new DashboardResult().new Dashboard();
                                        spac.setType("SPACE");
                                        spac.setCount(10);
                                        mDashboardList.add(i + 1, spac);
                                        i++;
                                    }
                                } else if (mDashboardList.get(i).getType().equalsIgnoreCase("slider")
                                        || mDashboardList.get(i).getType().equalsIgnoreCase("big_slider")) {
                                    // A spacer just before a slider has its count cut to 2. After
                                    // the slider comes a spacer with count 10 for big_slider or 6
                                    // for slider.
                                    if (i - 1 >= 0 && mDashboardList.get(i - 1).getType().equalsIgnoreCase("SPACE")) {
                                        mDashboardList.get(i - 1).setCount(2);
                                    }
                                    DashboardResult.Dashboard spac = new DashboardResult().new Dashboard();
                                    spac.setType("SPACE");
                                    if (mDashboardList.get(i).getType().equalsIgnoreCase("big_slider")) {
                                        spac.setCount(10);
                                    } else {
                                        spac.setCount(6);
                                    }
                                    mDashboardList.add(i + 1, spac);
                                    i++;
                                } else if (mDashboardList.get(i).getType().equalsIgnoreCase("digital_supervisor")) {
                                    // Digital supervisor rows get no spacer; the row is kept for
                                    // checkDigitalSupervisor and also saved as JSON. If several
                                    // appear, the last one wins.
                                    dsDashboardData = mDashboardList.get(i);
                                    LanvitiaPreferenceManager.setString("com_lanvitia_people_deskdigital_super_data", NativeUtils.pojoToJsonParser(mDashboardList.get(i)));
                                } else {
                                    // All other types, including session_attendance and
                                    // quick_links, get a spacer of 10. i moves forward before the
                                    // insert, so the spacer lands after the current row and the
                                    // loop's own increment skips it; on the last row the index
                                    // equals the size and the spacer is appended.
                                    i++;
                                    DashboardResult.Dashboard spac = new DashboardResult().new Dashboard();
                                    spac.setType("SPACE");
                                    spac.setCount(10);
                                    mDashboardList.add(i, spac);
                                }
                            }
                        }
                        // A SPACE_IMAGE row is appended after every server row and spacer; the
                        // attendance header inserted further down goes at the front, so this row
                        // stays last.
                        DashboardResult.Dashboard spac = new DashboardResult().new Dashboard();
                        spac.setType("SPACE_IMAGE");
                        mDashboardList.add(spac);
                        DSUtils.callDSService(dashboardActivity);
                        // Exactly one branch of this chain runs, in this order: force update,
                        // reset password, mobile verify, first-time profile, restricted login,
                        // full-screen banner, birthday, rating, SOS thanks, daily target. Only
                        // when none applies does the final branch handle location, the default and
                        // redirect popups, the task popup, and the flash and session requests.
                        if (checkForceUpdated(dashboardResult)) {
                            ForceUpdateDialog forceUpdateDialog = new ForceUpdateDialog(dashboardActivity, dashboardResult.getForceUpdateTitle(),
                                    dashboardResult.getForceUpdateVersion(),
                                    dashboardResult.getForceUpdatemessage(), dashboardResult.getForceUpdateMandatoryFlag(),
                                    dashboardResult.getForceUpdateData(),
                                    new NativeDialogClickInterface() {
                                        @Override
                                        public void onPositive(Dialog mDialog) {
                                            // Accepting the update clears both skip records,
                                            // finishes the dashboard activity and opens the store
                                            // page for the package named in the call.
                                            mDialog.dismiss();
                                            LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details",
                                                    "com_lanvitia_people_deskemp_force_update_skipped_version", "");
                                            LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details",
                                                    "com_lanvitia_people_deskemp_force_update_skipped_date", "");
                                            dashboardActivity.finish();
                                            NativeUtils.launchMarketByPackageName(dashboardActivity, "com.qcollect");
                                        }

                                        @Override
                                        public void onNegative(Dialog dialog) {
                                            // Skipping stores the latest version number and the
                                            // current time, then reloads at once.
                                            // checkForceUpdated on that reload compares against
                                            // these values, so an optional prompt stays away until
                                            // a newer version appears or the grace value is
                                            // passed.
                                            dialog.dismiss();
                                            LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details",
                                                    "com_lanvitia_people_deskemp_force_update_skipped_version",
                                                    String.valueOf(dashboardResult.getForceUpdateMobileLatestVersion()));
                                            LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details",
                                                    "com_lanvitia_people_deskemp_force_update_skipped_date",
                                                    LanvitiaConstant.commonFormat.format(Calendar.getInstance().getTimeInMillis()));
                                            callDashboardApi();
                                        }
                                    });
                            forceUpdateDialog.show();
                        } else {
                            // Each setup screen finishes the dashboard activity, so the user
                            // returns to the dashboard only by reopening it. The flags are
                            // compared as strings, so only a value that prints as "1" starts a
                            // screen.
                            if (String.valueOf(dashboardResult.getSetPassword()).equals("1")) {
                                Intent intent = new Intent(dashboardActivity, ResetPasswordActivity.class);
                                intent.putExtra("FROM", "HOME");
                                dashboardActivity.startActivity(intent);
                                dashboardActivity.finish();
                            } else if (String.valueOf(dashboardResult.getMobileVerifyFlag()).equals("1")) {
                                Intent intent = new Intent(dashboardActivity, FirstTimeMobileActivity.class);
                                intent.putExtra("FROM", "HOME");
                                intent.putExtra("TYPE", true);
                                dashboardActivity.startActivity(intent);
                                dashboardActivity.finish();
                            } else if (String.valueOf(dashboardResult.getSetProfile()).equals("1")) {
                                Intent intent = new Intent(dashboardActivity, FirstTimeProfileActivity.class);
                                intent.putExtra("FROM", "HOME");
                                dashboardActivity.startActivity(intent);
                                dashboardActivity.finish();
                            } else if (dashboardResult.getQpediaRestrictLogin() == 1) {
                                // Non-cancelable alert whose only button raises the reload flag
                                // and opens the restriction URL externally, so returning to this
                                // screen reloads the dashboard.
                                new AlertDialog.Builder(dashboardActivity).
                                        setMessage(dashboardResult.getQpediaRestrictMessage()).
                                        setCancelable(false).
                                        setPositiveButton(dashboardActivity.getString(R.string.ok),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        LanvitiaSessionManager.dashboardUpdateFlag = true;
                                                        ProjectUtils.redirect(dashboardActivity, 0, 0,
                                                                "web_external", "", dashboardResult.getQpediaRestrictUrl());
                                                    }
                                                }).create().show();
                            }
                            else if (dashboardResult.getDashboardPopup().size() > 0) {
                                // The reload flag is raised before the banner screen opens, so
                                // onResume fetches fresh data when the user comes back.
                                LanvitiaSessionManager.dashboardUpdateFlag = true;
                                Intent intent = new Intent(dashboardActivity, FullScreenBannerActivity.class);
                                intent.putExtra("FROM", "HOME");
                                dashboardActivity.startActivity(intent);
                            } else if (!birthdayTitle.equals("")) {
                                showBirthdayPopup(birthdayTitle, birthdayContent);
                            } else if (dashboardResult.getRatingFlag() == 1) {
                                // Only the positive answer reloads the dashboard; the negative one
                                // does nothing.
                                RatingDialog ratingDialog = new RatingDialog(dashboardActivity, new NativeDialogClickListener() {
                                    @Override
                                    public void onPositive(DialogInterface dialog) {
                                        callDashboardApi();
                                    }

                                    @Override
                                    public void onNegative(DialogInterface dialog) {

                                    }
                                });
                                ratingDialog.show();
                            } else if (dashboardResult.getSosThanksFlag() == 1) {
                                // Transparent dialog showing the SOS thank-you image. Back, an
                                // outside touch or any other dismissal runs the listener that
                                // reloads the dashboard.
                                Dialog mDialog = new Dialog(dashboardActivity, R.style.MyDialog_TRANSPARENT);
                                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                Objects.requireNonNull(mDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
                                mDialog.setCancelable(true);
                                mDialog.setContentView(R.layout.dialog_sos_thank_you);
                                mDialog.setCanceledOnTouchOutside(true);
                                mDialog.setOnDismissListener(dialog -> callDashboardApi());
                                ImageView img = mDialog.findViewById(com.qcollect.R.id.iv_image);
                                ImageUtils.loadImage(dashboardActivity, img, dashboardResult.getSosThanksUrl(), false, false);
                                mDialog.show();
                            } else if (dashboardResult.getDailyTarget() == 1 && dashboardResult.getDashboard().size() > 0) {
                                if (getActivity() != null) {
                                    TargetPopupDialog targetPopupDialog = new TargetPopupDialog(getActivity(),
                                            dashboardResult.getDashboard().get(0).getDailyTarget(), new TargetPopupDialog.CallBack() {
                                        @Override
                                        public void callSeenApi(Dialog dialog) {
                                            callSeenTarget("seen_daily_target");
                                            dialog.cancel();
                                        }
                                    });
                                    targetPopupDialog.setCancelable(false);
                                    targetPopupDialog.show();
                                }
                            } else {
                                // Location is wanted when either the top-level flag or the
                                // tracking flag is 1; the activity then prepares location access
                                // and requests its location permission. Otherwise the activity's
                                // location flag is cleared.
                                if (dashboardResult.getLocationFlag() == 1 || dashboardResult.getLocationTracking().getLocationFlag() == 1) {
                                    dashboardActivity.locationFlag = true;
                                    dashboardActivity.initLocationAccess();
                                    Objects.requireNonNull(dashboardActivity).checkPermission(
                                            112, dashboardActivity.locationPermission);
                                } else {
                                    dashboardActivity.locationFlag = false;
                                }
                                // The default popup can be cancelled only when its no-action label
                                // is not empty. Choosing yes stores the popup data in the session
                                // manager, where callOtherDocuments reads it and uploadFile later
                                // clears its signature flag.
                                if (dashboardResult.getDefaultPopupFlag()) {
                                    commonCustomDialog = new CommonCustomDialog(dashboardActivity, dashboardResult.getDefaultPopupData().getPopupTitle(), dashboardResult.getDefaultPopupData().getPopupDescription(), "", true,
                                            dashboardResult.getDefaultPopupData().getYesActionName(), dashboardResult.getDefaultPopupData().getNoActionName(), new DialogCallBackClickListener() {
                                        @Override
                                        public void onSelect(DialogInterface dialog, int val) {
                                            if (val == 1) {
                                                LanvitiaSessionManager.lanvitiaSessionManager.setDefaultPopupData(dashboardResult.getDefaultPopupData());
                                                // doj_approvals opens the confirmation screen.
                                                // direct either fetches the document at once or,
                                                // when only a signature is required, opens the
                                                // signature screen with request code 101; that
                                                // result goes through onActivityResult to uploadFile
                                                // and then back to callOtherDocuments.
                                                if (dashboardResult.getDefaultPopupData().getType().equals("doj_approvals")) {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent(dashboardActivity, DOJConfirmationActivity.class);
                                                    dashboardActivity.startActivity(intent);
                                                } else if (dashboardResult.getDefaultPopupData().getType().equals("direct")) {
                                                    // When both the signature flag and
                                                    // documents-with-signature are 1, the document is
                                                    // fetched at once, and callOtherDocuments passes
                                                    // extras that turn off downloading and carry the
                                                    // signature prompt.
                                                    if (dashboardResult.getDefaultPopupData().getSignatureFlag() == 1 &&
                                                            dashboardResult.getDefaultPopupData().getDocumentsWithSignature() == 1) {
                                                        callOtherDocuments("");
                                                    } else if (dashboardResult.getDefaultPopupData().getSignatureFlag() == 1) {
                                                        Intent intent = new Intent(dashboardActivity, SignatureActivity.class);
                                                        intent.putExtra("TITLE", dashboardResult.getDefaultPopupData().getSignatureText().isEmpty() ?
                                                                "Your signature is mandatory and will act as an acknowledgement for downloading the file. Please provide your signature here."
                                                                : dashboardResult.getDefaultPopupData().getSignatureText());
                                                        intent.putExtra("MODULE_NAME", "hr_doc_signature");
                                                        startActivityForResult(intent, 101);
                                                    } else {
                                                        callOtherDocuments("");
                                                    }
                                                }
                                            } else
                                                dialog.dismiss();

                                        }
                                    });
                                    commonCustomDialog.setCancelable(!dashboardResult.getDefaultPopupData().getNoActionName().isEmpty());
                                    commonCustomDialog.show();
                                }
                                // The default, redirect and task popups do not exclude each other,
                                // so several dialogs can open on one load. Any choice on the
                                // redirect popup closes it and opens the popup URL externally.
                                if (dashboardResult.getPopRedirectFlag() == 1) {
                                    redirectionDialog = new PopRedirectionDialog(dashboardActivity, dashboardResult.getPopTitle(), dashboardResult.getPopSubTitle(),
                                            dashboardResult.getPopDescription(), new DialogCallBackClickListener() {
                                        @Override
                                        public void onSelect(DialogInterface dialog, int value) {
                                            dialog.dismiss();
                                            ProjectUtils.redirect(dashboardActivity, 0, 0,
                                                    "web_external", "", dashboardResult.getPopUrl());
                                        }
                                    });
                                    redirectionDialog.show();
                                }
                                // The task popup is a flash dialog built locally from the digital
                                // supervisor results instead of fetched. Its name is the first
                                // name, plus the last name after a space when that is not empty.
                                if (dashboardResult.getTaskPopupflag() == 1) {
                                    FlashListResponse flashListResponse = new FlashListResponse();
                                    checkDigitalSupervisor(flashListResponse);
                                    flashListResponse.setName(dashboardResult.getEmployeeInfo().getFirstName() +
                                            (dashboardResult.getEmployeeInfo().getLastName().isEmpty() ? "" :
                                                    " " + dashboardResult.getEmployeeInfo().getLastName()));
                                    FlashDialog taskFlashDialog = new FlashDialog(dashboardActivity, flashListResponse);
                                    taskFlashDialog.setCancelable(true);
                                    // Cancelling may chain the session check-in dialog, but only
                                    // if a session info answer has already arrived, the session
                                    // flash flag is 1 and the first session of the first row is
                                    // not checked in.
                                    taskFlashDialog.setOnCancelListener(dialog -> {
                                        dialog.dismiss();
                                        if (dashboardResultMain != null && sessionDashboardResultMain != null &&
                                                dashboardResultMain.getSessionFlashFlag() == 1 &&
                                                sessionDashboardResultMain.getDashboard().get(0).getSessions().get(0).getCheckedInflag() == 0) {
                                            new SessionCheckinDialog(dashboardActivity,
                                                    sessionDashboardResultMain.getDashboard().get(0),attendanceTypeList,
                                                    sessionDashboardResultMain.getLabelOne(),sessionDashboardResultMain.getLabelTwo(),
                                                    sessionDashboardResultMain.getImage()).show();
                                        }
                                    });
                                    taskFlashDialog.show();
                                }
                                // Flash operations and session info both go through the activity's
                                // MSS attendance calls and mark a follow-up as started, so the
                                // loader stays up until their answers dismiss it.
                                if (dashboardResult.getFlashOperations() == 1) {
                                    traceFlash = PerformanceMonitor.trackTrace("DashboardFlash");
                                    dashboardActivity.callGetDataMssAttend("api/flash_operations_list", "", "", new JSONObject(), false, false);
                                    childApiCallFlag = true;
                                }
                                if(dashboardResult.getSession_wise_attendance_flag() == 1){
                                    traceSession = PerformanceMonitor.trackTrace("DashboardSession");
                                    dashboardActivity.callPostDataMssAttend("api/get_current_session_info", new JSONObject(),false,false);
                                    childApiCallFlag = true;
                                }
                                dashboardActivity.showTlNotificationDialog();
                            }
                        }
                        // Header setup and the sticky strip run after the chain for every
                        // successful load, whichever branch ran.
                        dashboardActivity.setHomeHeaderSetup();
                        stickyList.clear();
                        stickyList.addAll(dashboardResult.getStickyList());
                        // Bottom padding leaves room for the sticky strip: 100 dp when stickies
                        // exist, 50 dp otherwise.
                        if (stickyList.size() > 0) {
                            ll_sticky.setVisibility(View.VISIBLE);
                            recyclerView.setPadding(0, 0, 0, (int) DeviceUtils.dp2px(dashboardActivity, 100));
                        } else {
                            ll_sticky.setVisibility(View.GONE);
                            recyclerView.setPadding(0, 0, 0, (int) DeviceUtils.dp2px(dashboardActivity, 50));
                        }
                        stickyAdapter.notifyDataSetChanged();
                        // Auto-advance is scheduled only when there are two or more stickies.
                        if (stickyList.size() > 1) {
                            // The Timer runs on its own thread, so each tick posts the page change
                            // through this Handler, which is bound to the looper of the thread
                            // running this callback.
                            final Handler handler = new Handler();
                            final Runnable Update = new Runnable() {
                                public void run() {
                                    vp_sticky_intent.setCurrentItem(currentPage++, true);
                                }
                            };
                            if (timer != null) timer.cancel(); timer = new Timer(); // This will create a new Thread
                            timer.schedule(new TimerTask() { // task to be scheduled
                                @Override
                                public void run() {
                                    handler.post(Update);
                                }
                            }, DELAY_MS, PERIOD_MS);
                        }

                        // Refilled in place because the home adapter and every session check-in
                        // dialog receive this same list object.
                        attendanceTypeList.clear();
                        attendanceTypeList.addAll(dashboardResult.getAttendanceType());

                        // Row 0 must be an attendance row. A server attendance row there gets sub
                        // type Y; otherwise a placeholder attendance row with sub type N is
                        // inserted at the front.
                        if (mDashboardList.size() > 0) {
                            ll_empty.setVisibility(View.GONE);
                            if (mDashboardList.get(0).getType().equals("attendance")) {
                                mDashboardList.get(0).setSubType("Y");
                            } else {
                                DashboardResult.Dashboard item5 = new DashboardResult().new Dashboard();
                                item5.setType("attendance");
                                item5.setSubType("N");
                                mDashboardList.add(0, item5);
                            }
                            // With location tracking on, row 0 and the tracking interval are saved
                            // for AutoUtils, which then sets its interval; otherwise AutoUtils
                            // cancels its alarm.
                            if (dashboardResult.getLocationTracking().getLocationFlag() == 1) {
                                //Set Attendance data and save
                                LanvitiaPreferenceManager.setString(AutoUtils.ATTENDANCE_DATA, NativeUtils.pojoToJsonStringParser(mDashboardList.get(0)));
                                LanvitiaPreferenceManager.setString(AutoUtils.LOCATION_INTERVAL,
                                        String.valueOf(dashboardResult.getLocationTracking().getLocationInterval()));
                                AutoUtils.setLocationInterval(dashboardActivity);
                            } else {
                                AutoUtils.setCancelAlarm(dashboardActivity);
                            }
                        } else {
                            ll_empty.setVisibility(View.VISIBLE);
                        }
                        if (homeAdapter != null) {
                            homeAdapter.notifyDataSetChanged();
                        }
                        // The host is told that a load finished by a call with a null Uri.
                        mListener.onFragmentInteraction(null);

                        //Quick Link list interface call
                        if (dashboardResult.getQuick_link_flag() == 1) {
                            if (stickyList.size() > 0) {
                                dashboardActivity.callQuickLinkList(true);
                            } else {
                                dashboardActivity.callQuickLinkList(false);
                            }
                            dashboardActivity.setQuickLinksIcon(dashboardResult.getQuickLinksIcon());
                        }
                    }
                }
                if (!childApiCallFlag)
                    LanvitiaProgressDialog.dismissLoader(DashboardActivity.homeProgressDialog);
                break;
            case "api/v1/dashboard_quick_links":
            case "api/dashboard_quick_links":
                // Both quick link endpoints share this case; the loader is dismissed here because
                // the dashboard case left it open for this request.
                PerformanceMonitor.stopEvent(traceQuickLink);
                LanvitiaProgressDialog.dismissLoader(DashboardActivity.homeProgressDialog);
                ExploreResponce exploreResponce = new Gson().fromJson(NativeUtils.getJsonReader(response),
                        ExploreResponce.class);
                if (exploreResponce != null) {
                    if (exploreResponce.getStatus()) {
                        if (mDashboardList.size() > 0) {
                            // With bulk attendance on, only the first menu item of type attendance
                            // is renamed to mark_attendance.
                            if (exploreResponce.getMarkBulkAttendanceFlag() == 1) {
                                for (int j = 0; j < exploreResponce.getMenuArray().size(); j++) {
                                    if (exploreResponce.getMenuArray().get(j).getType().equalsIgnoreCase("attendance")) {
                                        exploreResponce.getMenuArray().get(j).setType("mark_attendance");
                                        break;
                                    }
                                }
                            }

                            // Any title longer than 15 characters sets the lines flag on the first
                            // menu item, and the scan stops.
                            for (int j = 0; j < exploreResponce.getMenuArray().size(); j++) {
                                if (exploreResponce.getMenuArray().get(j).getTitle().length() > 15) {
                                    exploreResponce.getMenuArray().get(0).setLinesFlag(true);
                                    break;
                                }
                            }
                            // The menu goes into the first quick_links row only, and only that
                            // position is rebound; an empty list skips everything.
                            for (int i = 0; i < mDashboardList.size(); i++) {
                                if (mDashboardList.get(i).getType().equalsIgnoreCase("quick_links")) {
                                    mDashboardList.get(i).setExploreList(exploreResponce.getMenuArray());
                                    if (homeAdapter != null)
                                        homeAdapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;

            case "api/get_current_session_info":
                PerformanceMonitor.stopEvent(traceSession);
                LanvitiaProgressDialog.dismissLoader(DashboardActivity.homeProgressDialog);
                // The session answer uses the dashboard model. It is kept in a field so the cancel
                // listeners of the flash and task dialogs can read it later.
                DashboardResult sessionDashboardResult = new Gson().fromJson(NativeUtils.getJsonReader(response), DashboardResult.class);
                if(sessionDashboardResult.getStatus()){
                    sessionDashboardResultMain = sessionDashboardResult;
                    if(sessionDashboardResult.getDashboard().size() > 0){
                        for(int i=0;i<mDashboardList.size();i++){
                            // The session fields are copied into the first session_attendance row,
                            // keeping the row object the adapter already binds.
                            if(mDashboardList.get(i).getType().equals("session_attendance")){
                                mDashboardList.get(i).setLabelMessage(sessionDashboardResult.getDashboard().get(0).getLabelMessage());
                                mDashboardList.get(i).setSessions(sessionDashboardResult.getDashboard().get(0).getSessions());
                                mDashboardList.get(i).setStartTime(sessionDashboardResult.getDashboard().get(0).getStartTime());
                                mDashboardList.get(i).setEndTime(sessionDashboardResult.getDashboard().get(0).getEndTime());
                                mDashboardList.get(i).setNoOfSessions(sessionDashboardResult.getDashboard().get(0).getNoOfSessions());
                                mDashboardList.get(i).setType("session_attendance");
                                mDashboardList.get(i).setShiftName(sessionDashboardResult.getDashboard().get(0).getShiftName());
                                mDashboardList.get(i).setWorkFromHomeFlag(sessionDashboardResult.getDashboard().get(0).getWorkFromHomeFlag());
                                // The check-in dialog opens here only when flash operations are
                                // off. When they are on, the flash dialog's cancel listener opens
                                // it instead, so the two do not appear together.
                                if(dashboardResultMain != null && dashboardResultMain.getSessionFlashFlag() == 1 &&
                                        dashboardResultMain.getFlashOperations() == 0 &&
                                        sessionDashboardResult.getDashboard().get(0).getSessions().get(0).getCheckedInflag() == 0) {
                                    new SessionCheckinDialog(dashboardActivity,
                                            sessionDashboardResult.getDashboard().get(0), attendanceTypeList,
                                            sessionDashboardResult.getLabelOne(), sessionDashboardResult.getLabelTwo(),
                                            sessionDashboardResult.getImage()).show();
                                }
                                if (homeAdapter != null)
                                    homeAdapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                }
                break;

            case "api/flash_operations_list":
                PerformanceMonitor.stopEvent(traceFlash);
                LanvitiaProgressDialog.dismissLoader(DashboardActivity.homeProgressDialog);
                FlashListResponse flashListResponse = new Gson().fromJson(NativeUtils.getJsonReader(response), FlashListResponse.class);
                if (flashListResponse != null) {
                    if (flashListResponse.getStatus()) {
                        // The flash dialog can be cancelled only if every content item in every
                        // flash list has a non-zero skip flag; one item with 0 makes it mandatory,
                        // and no items leaves it cancelable.
                        boolean dialogCancel = true;
                        for (FlashListResponse.FlashList flashList : flashListResponse.getFlashOperationsList().getFlashList()) {
                            // Attendance flash entries take the add-shift flag and shift list from
                            // the first server row of the last dashboard load and put them on
                            // their own first shift entry.
                            if (dashboardResultMain != null && flashList.getType().equals("attendance")) {
                                flashList.getShits().get(0).setAddShiftOnCheckInFlag(dashboardResultMain.getDashboard().get(0).getAddShiftOnCheckInFlag());
                                flashList.getShits().get(0).setShifts(dashboardResultMain.getDashboard().get(0).getShifts());
                            }
                            for (FlashListResponse.Content flashInfo : flashList.getContent()) {
                                if (flashInfo.getSkipFlag() == 0) {
                                    dialogCancel = false;
                                    break;
                                }
                            }
                        }
                        // Digital supervisor entries are appended to the flash list when the last
                        // dashboard load had the task popup flag set.
                        if (dashboardResultMain != null && dashboardResultMain.getTaskPopupflag() == 1) {
                            checkDigitalSupervisor(flashListResponse);
                        }
                        flashDialog = new FlashDialog(dashboardActivity, flashListResponse);
                        flashDialog.setCancelable(dialogCancel);
                        flashDialog.setDailyActivityFlag(dailyActivityCheckInFlag, dailyActivityCheckOutFlag,
                                dailyActivityCheckInActivityId);
                        // Same session check-in chaining as the task popup: the dialog opens only
                        // when a session answer exists, its flash flag is 1 and the first session
                        // is not checked in.
                        flashDialog.setOnCancelListener(dialog -> {
                            if (dashboardResultMain != null && sessionDashboardResultMain != null &&
                                    dashboardResultMain.getSessionFlashFlag() == 1 &&
                                    sessionDashboardResultMain.getDashboard().get(0).getSessions().get(0).getCheckedInflag() == 0) {
                                new SessionCheckinDialog(dashboardActivity,
                                        sessionDashboardResultMain.getDashboard().get(0), attendanceTypeList,
                                        sessionDashboardResultMain.getLabelOne(), sessionDashboardResultMain.getLabelTwo(),
                                        sessionDashboardResultMain.getImage()).show();
                            }
                        });
                        flashDialog.show();
                    }
                }
                break;

            case "api/break_in_break_out":
                // On success, a bottom sheet shows the server message and its callback reloads the
                // dashboard; a false status or a null parse goes to NativeUtils.successNoAlert.
                SuccessResult successResult = new Gson()
                        .fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                if (successResult != null) {
                    if (successResult.getStatus()) {
                        NativeUtils.bottomSheetSuccess(dashboardActivity,
                                successResult.getMessage(), "",
                                false, false, 3000, (dialog, which) -> callDashboardApi());
                    } else {
                        NativeUtils.successNoAlert(dashboardActivity);
                    }
                } else {
                    NativeUtils.successNoAlert(dashboardActivity);
                }
                break;

            // The response body is not parsed; the adapter's bottom view is closed and a fixed
            // confirmation sheet is shown whose callback reloads the dashboard.
            case "api/add_employee_daily_feedback":
                if (homeAdapter != null)
                    homeAdapter.closeBottomView();
                NativeUtils.bottomSheetSuccess(dashboardActivity,
                        "Feedback Submitted Successfully", "",
                        false, false, 3000, (dialog, which) -> callDashboardApi());
                break;
            case "api/v2/tl_activities":
                // Only activities with block flag 1 go into the first tl_activity row; the others
                // are dropped.
                LanvitiaProgressDialog.dismissLoader(DashboardActivity.homeProgressDialog);
                MyTeamResponse myTeamResponse = new Gson().fromJson(NativeUtils.getJsonReader(response),
                        MyTeamResponse.class);
                if (myTeamResponse != null) {
                    if (myTeamResponse.getStatus()) {
                        if (mDashboardList.size() > 0) {
                            for (int i = 0; i < mDashboardList.size(); i++) {
                                List<DashboardResult.ExploreList> tlActivities = new ArrayList<>();
                                if (mDashboardList.get(i).getType().equalsIgnoreCase("tl_activity")) {
                                    for (int j = 0; j < myTeamResponse.getActivity().size(); j++) {
                                        if (myTeamResponse.getActivity().get(j).getBlockFlag() == 1)
                                            tlActivities.add(myTeamResponse.getActivity().get(j));
                                    }
                                    mDashboardList.get(i).setExploreList(tlActivities);
                                    if (homeAdapter != null)
                                        homeAdapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;

            case "api/birthday_notification_detail":
                // This reuses the successResult variable declared in the break case, since all
                // switch cases share one scope.
                successResult = new Gson()
                        .fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                if (successResult != null) {
                    if (successResult.getStatus()) {
                        dashboardActivity.commonHepAlertCallBack(successResult.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                dialog.dismiss();
                                callDashboardApi();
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
                break;
        }
    }

    /**
     * Turns each digital supervisor result of the last dashboard load into a flash entry and
     * appends it to the given response. It needs dashboardResultMain and a dsDashboardData row
     * saved by the dashboard loop.
     */
    private void checkDigitalSupervisor(FlashListResponse flashListResponse) {
        for (int j = 0; j < dashboardResultMain.getDashboardDSResultList().size(); j++) {
            DigitalSupervisorResponse.Datum dsDatum = new DigitalSupervisorResponse().new Datum();
            dsDatum.setExpireDateTime(dashboardResultMain.getDashboardDSResultList().get(j).getExpireDateTime());
            dsDatum.setTimeAgoText(dashboardResultMain.getExpiresText());
            DigitalSupervisorResponse.Workflow dsWorkflow = new DigitalSupervisorResponse().new Workflow();
            dsWorkflow.setWorkflowName(dashboardResultMain.getDashboardDSResultList().get(j).getWorkflowName());
            List<DigitalSupervisorResponse.Response> responseList = new ArrayList<>();
            for (int k = 0; k < dashboardResultMain.getDashboardDSResultList().get(j).getResponse().size(); k++) {
                DigitalSupervisorResponse.Response dsResponse = new DigitalSupervisorResponse().new Response();
                dsResponse.setId(dashboardResultMain.getDashboardDSResultList().get(j).getResponse().get(k).getWorkflowProcessId());
                dsResponse.setWorkflowProcessId(dashboardResultMain.getDashboardDSResultList().get(j).getResponse().get(k).getWorkflowProcessId());
                dsResponse.setQuestionType(dashboardResultMain.getDashboardDSResultList().get(j).getResponse().get(k).getQuestionType());
                dsResponse.setAnswerValue(dashboardResultMain.getDashboardDSResultList().get(j).getResponse().get(k).getAnswerValue());
                dsResponse.setSubmittedValue(dashboardResultMain.getDashboardDSResultList().get(j).getResponse().get(k).getSubmittedValue());
                dsResponse.setQuestionId(dashboardResultMain.getDashboardDSResultList().get(j).getResponse().get(k).getQuestionId());
                if (dsDashboardData != null) {
                    // An empty captcha check level counts as 0; otherwise the string is parsed as
                    // an integer.
                    dsResponse.setCheckCount(dsDashboardData.getCaptchaAnswerCheckLevel().isEmpty() ? 0 :
                            Integer.valueOf(dsDashboardData.getCaptchaAnswerCheckLevel()));
                    if (dsDashboardData.getCaptchaMinAnswerPercentage().isEmpty())
                        dsResponse.setVerifyPercentage(0);
                    else {
                        // The minimum percentage times the answer length, truncated: "60" with a
                        // 5-character answer gives 0.6 × 5 = 3, while "75" with 6 characters gives
                        // 4.5, stored as 4. An empty percentage gives 0.
                        Float percentage = Float.parseFloat(dsDashboardData.getCaptchaMinAnswerPercentage()) / 100;
                        dsResponse.setVerifyPercentage((int) (percentage * dashboardResultMain.getDashboardDSResultList()
                                .get(j).getResponse().get(k).getAnswerValue().length()));
                    }
                }
                responseList.add(dsResponse);
            }
            dsDatum.setWorkflow(dsWorkflow);
            dsDatum.setResponses(responseList);
            FlashListResponse.FlashList flashList = new FlashListResponse().new FlashList();
            flashList.setLegend(dashboardResultMain.getDescription());
            // Each entry takes the type of the saved digital supervisor row and uses the dashboard
            // description as its legend.
            flashList.setType(dsDashboardData.getType());
            flashList.setDsDatum(dsDatum);
            flashListResponse.getFlashOperationsList().getFlashList().add(flashList);
        }
    }

    private void showBirthdayPopup(String title, String description) {
        if (dashboardActivity != null) {
            BirthDayPopupDialog birthDayPopupDialog =
                    new BirthDayPopupDialog(dashboardActivity, title, description);
            // Back and outside touches cannot close the birthday popup; nothing shows when the
            // host is not a DashboardActivity.
            birthDayPopupDialog.setCancelable(false);
            birthDayPopupDialog.show();
        }
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, or attaching fails with a RuntimeException naming
        // the context.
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

    @Override
    public void iamOffCallbackListener(ListDialogResponse listDialogResponse) {
        dashboardActivity.locationFlag = false;
        callIamOffApply(listDialogResponse);
    }

    @Override
    public void callHelpDesk(DashboardResult.ExploreList exploreList, String type) {
        // The contact details are copied into fields because the call path finishes later in
        // makeCall.
        helpDeskMailId = exploreList.getHelpdeskEmail();
        helpDeskNo = exploreList.getHelpdeskPhone();
        tipText = exploreList.getHelpdeskTipText();
        DialogHelpDesk dialogHelpDesk = new DialogHelpDesk(dashboardActivity, tipText, exploreList.getWhatsappIcon(),
                exploreList.getWhatsappText(),
                new RemarkDialogCallBackClickListener() {
                    @Override
                    public void onSelect(DialogInterface dialog, String from) {
                        FragmentActivity activity = getActivity();
                        // A choice made after the fragment is no longer added is ignored, since
                        // starting activities needs an attached fragment.
                        if (isAdded() && activity != null) {
                            dialog.cancel();
                            // Each option first logs an event with the given type and the row
                            // type, and is skipped when its contact value is empty.
                            if (from.equals("EMAIL")) {
                                if (!helpDeskMailId.equals("")) {
                                    ProjectUtils.callEventLog(activity, type,
                                            exploreList.getType(),
                                            "", "email");
                                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                                    intent.setData(Uri.parse("mailto:" + helpDeskMailId));
                                    startActivity(Intent.createChooser(intent, "Send via..."));
                                }
                            } else if (from.equals("CALL")) {
                                if (!helpDeskNo.equals("")) {
                                    ProjectUtils.callEventLog(activity, type,
                                            exploreList.getType(),
                                            "", "call");
                                    // CALL_TYPE, a static on the activity, records which call this
                                    // permission request with code 114 is for; the number is
                                    // dialled later from helpDeskNo.
                                    DashboardActivity.CALL_TYPE = "HELP_DESK";
                                    dashboardActivity.checkPermission(114, dashboardActivity.callPermission);
                                }
                            } else if (from.equals("WHATSAPP")) {
                                if (!exploreList.getWhatsappUrl().equals("")) {
                                    // The link opens with a view intent; if that throws, the text
                                    // is sent straight to the package instead; if the package is
                                    // not installed, its store page opens.
                                    if (NativeUtils.isAppInstalled(dashboardActivity, "com.whatsapp")) {
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(exploreList.getWhatsappUrl())));
                                        } catch (Exception e1) {
                                            try {
                                                Intent msg = new Intent();
                                                msg.setAction(Intent.ACTION_SEND);
                                                msg.putExtra(Intent.EXTRA_TEXT, exploreList.getWhatsappUrl().substring(22));
                                                msg.setType("text/plain");
                                                msg.setPackage("com.whatsapp");
                                                startActivity(msg);
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }
                                    } else {
                                        NativeUtils.launchMarketByPackageName(dashboardActivity, "com.whatsapp");
                                    }
                                }
                            }
                        }
                    }
                }
        );
        dialogHelpDesk.show();
    }

    public void makeCall() {
        // Asks for confirmation, then dials helpDeskNo. Without CALL_PHONE permission the yes
        // button returns without doing anything.
        NativeUtils.callNativeAlert(dashboardActivity, null, "", "Do you want to call?", true,
                getString(R.string.yes), getString(R.string.no), new NativeDialogClickListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + helpDeskNo));
                        if (ActivityCompat.checkSelfPermission(dashboardActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startActivity(intent);
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.cancel();
                    }
                });
    }

    /**
     * Posts the "I'm off" request with the current location
     */
    private void callIamOffApply(ListDialogResponse listDialogResponse) {
        // Latitude and longitude come from the activity's fields, and id is sent only for the
        // dynamic_im_off type.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("latitude", dashboardActivity.latitude);
            jsonObject.put("longitude", dashboardActivity.longitude);
            if (listDialogResponse.getDataType().equals("dynamic_im_off")) {
                jsonObject.put("id", listDialogResponse.getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(dashboardActivity, false);
        // dynamic_im_off goes through the MSS attend host and other types through the plain
        // helper; both post to "api/" plus the item's api name, and success goes to
        // callIamOffResponse.
        if (listDialogResponse.getDataType().equals("dynamic_im_off")) {
            try {
                lanvitiaDataHelper.postEnDataMss("attend", new String[]{"api/" + listDialogResponse.getApi()}, jsonObject, lanvitiaProgressDialog, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String message) {
                        callIamOffResponse(message, listDialogResponse);
                    }

                    @Override
                    public void onFailure(String error, String message) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                lanvitiaDataHelper.postEnData(new String[]{"api/" + listDialogResponse.getApi()}, jsonObject, lanvitiaProgressDialog, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String message) {
                        callIamOffResponse(message, listDialogResponse);
                    }

                    @Override
                    public void onFailure(String error, String message) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On success, location updates are stopped if the activity's flag is set, and OK on the server
     * message reloads the dashboard. A false status or a null parse goes to
     * NativeUtils.successNoAlert.
     */
    private void callIamOffResponse(String response, ListDialogResponse listDialogResponse) {
        SuccessResult successResult = new Gson()
                .fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
        if (successResult != null) {
            if (successResult.getStatus()) {
                if (dashboardActivity.locationFlag) {
                    dashboardActivity.locationFlag = false;
                    dashboardActivity.stopLocationUpdates();
                }
                dashboardActivity.commonHepAlertCallBack(successResult.getMessage(), new NativeDialogClickListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        dialog.dismiss();
                        callDashboardApi();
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

    private void callSeenTarget(String url) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("seen_flag", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(dashboardActivity, false);
        try {
            // Posts seen_flag 1 to "api/" plus the given name; success reloads the dashboard.
            lanvitiaDataHelper.postEnData(new String[]{"api/" + url}, jsonObject, lanvitiaProgressDialog, new LanvitiaDataCallback() {
                @Override
                public void onSuccess(String message) {
                    callDashboardApi();
                }

                @Override
                public void onFailure(String error, String message) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callAvailCreateEmployees(String type) {
        // With no network only the no-internet alert shows. Otherwise emp_id from the stored
        // details and the type are posted; after success, OK opens the package from the response
        // for type cashe, or runs checkAndOpenAvailApp for any other type.
        if (NetworkConnectivity.checkNow(dashboardActivity)) {
            final AvailProgressDialog availProgressDialog = new AvailProgressDialog(dashboardActivity);
            availProgressDialog.show();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("emp_id", LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details",
                        "com_lanvitia_people_deskemp_emp_id"));
                jsonObject.put("type", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                lanvitiaDataHelper.postEnData(new String[]{"api/create_avail_employees"},
                        jsonObject, availProgressDialog, new LanvitiaDataCallback() {
                            @Override
                            public void onSuccess(String result) {
                                SuccessResult successResult = new Gson()
                                        .fromJson(NativeUtils.getJsonReader(result), SuccessResult.class);
                                if (successResult != null) {
                                    if (successResult.getStatus()) {
                                        dashboardActivity.commonHepAlertCallBack(successResult.getMessage(), new NativeDialogClickListener() {
                                            @Override
                                            public void onPositive(DialogInterface dialog) {
                                                dialog.dismiss();
                                                if (type.equals("cashe")) {
                                                    checkAndOpenApp(successResult.getPackageName());
                                                } else {
                                                    checkAndOpenAvailApp();
                                                }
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
                            public void onFailure(String URL, String error) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(dashboardActivity);
        }
    }

    @Override
    public void createAvailEmployees(String type) {
        callAvailCreateEmployees(type);
    }

    @Override
    public void callInternalApi(final String value, final String url) {
        if (NetworkConnectivity.checkNow(dashboardActivity)) {
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(dashboardActivity, false);
            JSONObject jsonObject = new JSONObject();
            try {
                // url is appended straight after "api" with no separator. A success with an empty
                // message acts at once, while a non-empty message is shown first and the action
                // runs on OK; types other than app_package and redirect_url do nothing.
                lanvitiaDataHelper.postEnData(new String[]{"api" + url},
                        jsonObject, lanvitiaProgressDialog, new LanvitiaDataCallback() {
                            @Override
                            public void onSuccess(String result) {
                                SuccessResult successResult = new Gson()
                                        .fromJson(NativeUtils.getJsonReader(result), SuccessResult.class);
                                if (successResult != null) {
                                    if (successResult.getStatus()) {
                                        if (successResult.getMessage().isEmpty()) {
                                            if (successResult.getType().equalsIgnoreCase("app_package")) {
                                                checkAndOpenApp(successResult.getPackageName());
                                            } else if (successResult.getType().equalsIgnoreCase("redirect_url")) {
                                                ProjectUtils.redirect(dashboardActivity, 0, 0, "web_external", "",
                                                        successResult.getRedirectUrl());
                                            }
                                        } else {
                                            dashboardActivity.commonHepAlertCallBack(successResult.getMessage(), new NativeDialogClickListener() {
                                                @Override
                                                public void onPositive(DialogInterface dialog) {
                                                    dialog.dismiss();
                                                    if (successResult.getType().equalsIgnoreCase("app_package")) {
                                                        checkAndOpenApp(successResult.getPackageName());
                                                    } else if (successResult.getType().equalsIgnoreCase("redirect_url")) {
                                                        ProjectUtils.redirect(dashboardActivity, 0, 0, "web_external", "",
                                                                successResult.getRedirectUrl());
                                                    }
                                                }

                                                @Override
                                                public void onNegative(DialogInterface dialog) {
                                                }
                                            });
                                        }
                                    } else {
                                        NativeUtils.successNoAlert(dashboardActivity);
                                    }
                                } else {
                                    NativeUtils.successNoAlert(dashboardActivity);
                                }
                            }

                            @Override
                            public void onFailure(String URL, String error) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(dashboardActivity);
        }
    }

    @Override
    public void cancelLoan(String type) {
        callLoanCancel(type);
    }

    @Override
    public void clickSosBanner(String type, String webUrl, String openType) {
        dashboardActivity.dashboardBannerClick(type, webUrl, openType);
    }

    @Override
    public void makeCall(String phone) {
        // The number is kept for makeSliderCall; an empty number stops here without a permission
        // request.
        sliderPhoneNum = phone;
        if (!phone.equals("")) {
            DashboardActivity.CALL_TYPE = "SLIDER_CALL";
            Objects.requireNonNull(dashboardActivity).checkPermission(114, dashboardActivity.callPermission);
        }
    }

    public void makeSliderCall() {
        // Dials the number stored by makeCall(String).
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + sliderPhoneNum));
        startActivity(intent);
    }

    /**
     * Check and open avail Application on Direct Loan
     */
    private void checkAndOpenAvailApp() {
        // If the fixed package named here is installed it is launched in a new task; otherwise its
        // page opens in the in-app web view.
        if (NativeUtils.isAppInstalled(dashboardActivity, "com.avail.easyloans.android")) {
            Intent launchIntent =
                    dashboardActivity.getPackageManager().getLaunchIntentForPackage("com.avail.easyloans.android");
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntent);
        } else {
            Intent in = new Intent(dashboardActivity, WebViewForAUrl.class);
            in.putExtra("URL", "https://www.availfinance.in/mobile");
            in.putExtra("Title", "Avail");
            in.putExtra("Type", "APP_REDIRECT");
            startActivity(in);
        }
    }

    /**
     * Check and Open Application
     */
    private void checkAndOpenApp(String appPackage) {
        // An empty package name is ignored; an installed package is launched in a new task,
        // otherwise its store page opens.
        if (!appPackage.equals("")) {
            if (NativeUtils.isAppInstalled(dashboardActivity, appPackage)) {
                Intent launchIntent =
                        dashboardActivity.getPackageManager().getLaunchIntentForPackage(appPackage);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchIntent);
            } else {
                NativeUtils.launchMarketByPackageName(dashboardActivity, appPackage);
            }
        }
    }

    /**
     * Logs a loan cancel click
     */
    private void callLoanCancel(String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("click_type", "cancel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The post goes through the activity's helper with the endpoint name api/loan_api_log.
        dashboardActivity.callPostData("api/loan_api_log", jsonObject, true, false);
    }

    private boolean checkForceUpdated(DashboardResult dashboardResult) {
        // Blank skip records are seeded first, the version with "0" and the date with the current
        // time, so the version parse below gets a number.
        if (LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details",
                "com_lanvitia_people_deskemp_force_update_skipped_version").equals("")) {
            LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details",
                    "com_lanvitia_people_deskemp_force_update_skipped_version", "0");
        }
        if (LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details",
                "com_lanvitia_people_deskemp_force_update_skipped_date").equals("")) {
            LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details",
                    "com_lanvitia_people_deskemp_force_update_skipped_date",
                    LanvitiaConstant.commonFormat.format(Calendar.getInstance().getTimeInMillis()));
        }
        boolean updateFlag;
        int versionSkipped = Integer.parseInt(LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details",
                "com_lanvitia_people_deskemp_force_update_skipped_version"));
        // When the update flag is not 1, there is no prompt and both records reset to "0". When
        // the update is mandatory, the prompt always shows and both records are blanked, so the
        // next call seeds them again. Otherwise the prompt shows if the skipped version is below
        // the latest one or calculateSkippedDate exceeds the grace value. For example, skipped 0
        // and latest 57 prompts; after skipping 57 it waits for the grace value.
        if (dashboardResult.getUpdateFlag() == 1) {
            if (dashboardResult.getForceUpdateMandatoryFlag() == 1) {
                updateFlag = true;
                LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details",
                        "com_lanvitia_people_deskemp_force_update_skipped_version", "");
                LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details",
                        "com_lanvitia_people_deskemp_force_update_skipped_date", "");
            } else {
                if (versionSkipped < dashboardResult.getForceUpdateMobileLatestVersion() ||
                        calculateSkippedDate() > dashboardResult.getForceUpdateNonMandatoryGraceDays()) {
                    updateFlag = true;
                } else {
                    updateFlag = false;
                }
            }
        } else {
            updateFlag = false;
            LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details",
                    "com_lanvitia_people_deskemp_force_update_skipped_version", "0");
            LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details",
                    "com_lanvitia_people_deskemp_force_update_skipped_date", "0");
        }
        return updateFlag;
    }

    /**
     * Hours elapsed since the update was skipped
     */
    private int calculateSkippedDate() {
        // If the stored value fails to parse, the skipped calendar keeps the current time and the
        // result is 0.
        Calendar calendarSkippedTime = Calendar.getInstance();
        Calendar calendarCurrentTime = Calendar.getInstance();
        try {
            calendarSkippedTime.setTime(LanvitiaConstant.commonFormat
                    .parse(LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details",
                            "com_lanvitia_people_deskemp_force_update_skipped_date")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        long diff = calendarCurrentTime.getTimeInMillis() - calendarSkippedTime.getTimeInMillis();
        long days = TimeUnit.MILLISECONDS.toDays(diff);
        long hours = TimeUnit.MILLISECONDS.toHours(diff) % 24;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diff) % 60;
        int completedHours;
        // Example: 2 days 5 hours 40 minutes since the skip gives 5 + 2 × 24 = 53; any remainder
        // under an hour is dropped.
        if (days > 0) {
            completedHours = (int) (hours + (days * 24));
        } else {
            completedHours = (int) hours;
        }
        return completedHours;
    }

    @Override
    public void onPause() {
        // The adapter's bottom view is closed on every pause, before the superclass call.
        if (homeAdapter != null)
            homeAdapter.closeBottomView();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops the timer thread from posting page changes for a pager whose view is
        // gone; the next dashboard load creates a new timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    private void callOtherDocuments(String signatureUrl) {
        if (NetworkConnectivity.checkNow(dashboardActivity)) {
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(dashboardActivity, false);
            // The year field is the current year, formatted as four digits from the device clock.
            SimpleDateFormat ft = new SimpleDateFormat("yyyy");
            Calendar cal = Calendar.getInstance();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("year", ft.format(cal.getTime()));
                if (!signatureUrl.equals("")) {
                    jsonObject.put("signature", signatureUrl);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // The endpoint, title and signature flags come from the popup data saved in the
                // session manager when yes was chosen, not from the latest dashboard answer.
                DashboardResult.DefaultPopupData defaultPopupData = LanvitiaSessionManager.lanvitiaSessionManager.getDefaultPopupData();
                lanvitiaDataHelper.postEnData(new String[]{"api/" + defaultPopupData.getApiUrl()},
                        jsonObject, lanvitiaProgressDialog, new LanvitiaDataCallback() {
                            @Override
                            public void onSuccess(String result) {
                                PayslipMonthResponce payslipMonthResponce = new Gson()
                                        .fromJson(NativeUtils.getJsonReader(result), PayslipMonthResponce.class);
                                if (payslipMonthResponce != null) {
                                    if (payslipMonthResponce.getStatus()) {
                                        Intent in = new Intent(dashboardActivity, WebViewForAUrl.class);
                                        in.putExtra("URL", payslipMonthResponce.getUrl());
                                        in.putExtra("Title", payslipMonthResponce.getFilename());
                                        in.putExtra("PATH", "Hr Docs/" + defaultPopupData.getPopupTitle());
                                        in.putExtra("DOC_TYPE", defaultPopupData.getApiUrl());
                                        // When both signature flags are 1, the viewer gets
                                        // downloading turned off plus the signature prompt;
                                        // otherwise downloading is allowed. After uploadFile sets
                                        // the signature flag to 0, this check allows downloading.
                                        if (defaultPopupData.getSignatureFlag() == 1 &&
                                                defaultPopupData.getDocumentsWithSignature() == 1) {
                                            in.putExtra("DOWNLOAD_FLAG", false);
                                            in.putExtra("SIGNATURE_TITLE", defaultPopupData.getSignatureText().isEmpty() ?
                                                    "Your signature is mandatory and will act as an acknowledgement for downloading the file. Please provide your signature here."
                                                    : defaultPopupData.getSignatureText());
                                            in.putExtra("DOC_WITH_SIGN", defaultPopupData.getDocumentsWithSignature());
                                        } else {
                                            in.putExtra("DOWNLOAD_FLAG", true);
                                        }
                                        startActivity(in);
                                    } else {
                                        NativeUtils.successNoAlert(dashboardActivity);
                                    }
                                } else {
                                    NativeUtils.successNoAlert(dashboardActivity);
                                }
                            }

                            @Override
                            public void onFailure(String URL, String error) {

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
     * This is not the framework override: it takes no result code (DashboardActivity forwards
     * RESULT_OK only), and the request code keeps the fragment's index in its upper bits.
     */
    public void onActivityResult(int requestCode, Intent data) {
        // Keeps only the low 16 bits, so a code that carries an index above them still matches:
        // 0x10065 masks to 0x65, which is 101, the code used when opening the signature screen.
        if ((requestCode & 0xffff) == 101) {
            if (data != null) {
                if (data != null) {
                    // The signature screen returns a file path under the extra URL, and the upload
                    // runs only if that file exists.
                    String url = data.getStringExtra("URL");
                    if (url != null) {
                        NativeUtils.ErrorLog("Cropping", "" + url);
                        File file = new File(url);
                        if (file.exists()) {
                            uploadFile(file.getAbsolutePath());
                        }
                    }
                }
            }
        }

    }

    private void uploadFile(String absolutePath) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("image_type", "hr_doc_signature");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (NetworkConnectivity.checkNow(dashboardActivity)) {
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(dashboardActivity, false);
            try {
                // The signature image is posted as the attachment part with image_type
                // hr_doc_signature. On success the saved popup's signature flag is set to 0, and
                // the document is fetched with the returned attachments value as its signature.
                lanvitiaDataHelper.postEnUpload(new String[]{"api/claim_attachments"}, "attachment", absolutePath,
                        jsonObject, lanvitiaProgressDialog, new LanvitiaDataCallback() {
                            @Override
                            public void onSuccess(String message) {
                                SuccessResult successResult = new Gson()
                                        .fromJson(NativeUtils.getJsonReader(message), SuccessResult.class);
                                if (successResult != null) {
                                    if (successResult.getStatus()) {
                                        LanvitiaSessionManager.lanvitiaSessionManager.getDefaultPopupData().setSignatureFlag(0);
                                        callOtherDocuments(successResult.getAttachments());
                                    } else {
                                        NativeUtils.successNoAlert(dashboardActivity);
                                    }
                                } else {
                                    NativeUtils.successNoAlert(dashboardActivity);
                                }
                            }

                            @Override
                            public void onFailure(String error, String message) {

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
     * Implemented by the activity that contains this fragment to receive
     * interactions from it.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called with null after each successful dashboard load, and with the given Uri from
         * onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
