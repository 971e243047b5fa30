/*
 * Builds the scrolling home dashboard, one row per entry of the dashboard list. Each entry's type
 * string is mapped by getItemViewType to a view type constant, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills it. Attendance and session rows find the
 * current session with ProjectUtils.checkSession and send check-in, check-out, break and iamOff
 * taps through performCheckInOperation, callCheckInActivity and performIamOffOperation, after
 * storing the chosen entry and session index in the application session manager. Banner, slider
 * and feedback rows pass their taps to the two callback interfaces, the slider click listener or a
 * feedback bottom sheet. Flags set through the setters, such as previousFlag, blockCheckInFlag and
 * restrictCheckout, are read when a button is tapped, not when a row is bound, while the two
 * slider handlers and iamOffData are shared by every row.
 */
package com.lanvitia.peopledesk.dashboard;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.WebViewForAUrl;
import com.lanvitia.peopledesk.app.LanvitiaApplication;
import com.lanvitia.peopledesk.camera.CameraActivity;
import com.lanvitia.peopledesk.checkin.CheckInActivity;
import com.lanvitia.peopledesk.checkin.CheckInQuestionsDialog;
import com.lanvitia.peopledesk.checkin.ListDialog;
import com.lanvitia.peopledesk.dashboard.autoscroller.SlidingImage_Adapter;
import com.lanvitia.peopledesk.dashboard.feedback.FeedBackAdapter;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.dashboard.DashboardResult;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.mytab.ApplyLeaveActivity;
import com.lanvitia.peopledesk.mytab.dailyactivity.DailyActivityListActivity;
import com.lanvitia.peopledesk.utils.CircularProgressBar;
import com.lanvitia.peopledesk.utils.CommonCustomDialog;
import com.lanvitia.peopledesk.utils.DeviceUtils;
import com.lanvitia.peopledesk.utils.LanvitiaConstant;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.ProjectUtils;
import com.lanvitia.peopledesk.utils.tagview.TagContainerLayout;
import com.lanvitia.peopledesk.utils.tagview.TagView;
import com.lanvitia.peopledesk.views.ViewPagerScroller;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter keeps the caller's list reference and reads it again on each call, so a caller that
 * changes the list must notify the adapter itself. Many click listeners call
 * mDashboardList.get(position) again at tap time, using the position captured when the row was
 * bound rather than a fresh adapter position.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int[] selectionPosition;
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. getItemViewType returns -1 for an unrecognised type string. Both
     * TYPE_SPACE and -1 reach the default branch of onCreateViewHolder, which builds an
     * EmptyViewHolder.
     */
    private final int TYPE_ATTENDANCE = 0;
    private final int TYPE_ANNOUNCEMENT = 1;
    private final int TYPE_EXPLORER = 2;
    private final int TYPE_TL = 3;
    private final int SESSION_ATTENDANCE = 4;
    private final int SLIDERS = 5;
    private final int TYPE_REFER_MAX = 6;
    private final int TYPE_LOAN_INTEGRATION = 7;
    private final int TYPE_SOS_BANNER = 8;
    private final int TYPE_PROFILE_STATUS = 9;
    private final int TYPE_FEEDBACK = 10;
    private final int SLIDERS_LARGE = 11;
    /**
     * TYPE_SPACE has no case of its own in onCreateViewHolder. It depends on the default branch
     * producing the EmptyViewHolder that its bind case checks for.
     */
    private final int TYPE_SPACE = 12;
    private final int TYPE_DIGITAL_SUPERVISOR = 13;
    private List<DashboardResult.Dashboard> mDashboardList;
    private DashboardActivity dashboardActivity;
    /**
     * Slider heights in pixels, set once in the constructor from the value DeviceUtils.getWidth
     * returns. Nothing else in this adapter assigns them, so every later bind uses those first
     * values.
     */
    int sliderHeight = 0;
    int sliderLargeHeight = 0;
    int sliderHeightSize1 = 0;
    /**
     * iamOffcallBack must be non-null for the iamOff list and the help_desk quick link, because
     * both call it directly. availLoanCallbacks may be null, since the loan and SOS banner
     * listeners check it before each call.
     */
    private IamOffcallBack iamOffcallBack;
    private AvailLoanCallbacks availLoanCallbacks;
    /**
     * Shared by all rows. Each bind of an attendance card clears it and refills it from that
     * entry's iamOff data. performIamOffOperation later lists and indexes this same list, so its
     * dialog offers what the most recently bound attendance entry carried.
     */
    private List<ListDialogResponse> iamOffData = new ArrayList<>();
    /**
     * Stays -1 until the constructor or setRestrictCheckout sets it. The attendance check-out tap
     * shows message instead of checking out only when this equals 1. It is read at tap time, so a
     * change takes effect without rebinding.
     */
    private int restrictCheckout = -1;
    private String message = "";
    /**
     * Null until the first bind of a small (handlerSlider) or large (handlerLargeSlider) slider
     * row with more than one slide. That bind creates the Handler on the binding thread and starts
     * the auto-advance timer. Because the field is then non-null, later binds skip timer setup, so
     * at most one timer per slider kind is started by this adapter.
     */
    Handler handlerSlider = null;
    Handler handlerLargeSlider = null;
    /**
     * Null unless assigned elsewhere. A tap on the quick-links header in ExploreMenuViewHolder
     * does nothing while it is null or while its type is empty.
     */
    DashboardResult.ExploreList tlExplore = null;
    List<DashboardResult.AttendanceType> attendanceTypeList;
    /**
     * All three stay -1 until setDailyActivityFlag is called. Behaviour changes only when a
     * check-in or check-out flag equals exactly 1. The activity id is sent only together with a
     * check-in flag of 1.
     */
    private int dailyActivityCheckInFlag = -1;
    private int dailyActivityCheckOutFlag = -1;
    private int dailyActivityCheckInActivityId = -1;
    /**
     * These boxed flags are unboxed inside the check-in and iamOff tap handlers. setPreviousFlag
     * must have set a non-null value before such a tap, and when previousFlag is true,
     * setBlockCheckInFlag must have as well.
     */
    private Boolean previousFlag;
    private Boolean blockCheckInFlag;
    /**
     * Text of the one-button dialog or alert shown when check-in is blocked, and of the yes/no
     * prompt shown when it is not.
     */
    private String mulScenarioMessage;
    String facesFlag;


    /**
     * restrictCheckout is an Integer that is unboxed into the int field, so it must not be null.
     * The slider click listener field is initialised before this body runs, but it reads the
     * fields set here only when a slide is tapped.
     */
    public HomeAdapter(DashboardActivity dashboardActivity, List<DashboardResult.Dashboard> mDashboardList,
                       List<DashboardResult.AttendanceType> attendanceTypeList,
                       IamOffcallBack iamOffcallBack, AvailLoanCallbacks availLoanCallbacks,
                       Integer restrictCheckout, String message) {
        this.mDashboardList = mDashboardList;
        this.dashboardActivity = dashboardActivity;
        this.attendanceTypeList = attendanceTypeList;
        this.iamOffcallBack = iamOffcallBack;
        this.restrictCheckout = restrictCheckout;
        this.message = message;
        this.availLoanCallbacks = availLoanCallbacks;

        // The slider heights are fractions of the returned width. For a width of 1080,
        // sliderHeight is 1080 / 2.7 = 400, sliderHeightSize1 is 1080 / 3.3 = 327.27, truncated to
        // 327, and sliderLargeHeight is 1080 / 2 = 540.
        float density = DeviceUtils.getWidth(dashboardActivity);
        sliderHeight = (int) (density / 2.7);
        sliderHeightSize1 = (int) (density / 3.3);
        sliderLargeHeight = (int) (density / 2.0f);
    }

    /**
     * The three values are read when check-in or check-out is tapped, not when rows are bound.
     * Calling this after binding still changes what the next tap does.
     */
    public void setDailyActivityFlag(int dailyActivityCheckInFlag, int dailyActivityCheckOutFlag, int dailyActivityCheckInActivityId) {
        this.dailyActivityCheckInFlag = dailyActivityCheckInFlag;
        this.dailyActivityCheckOutFlag = dailyActivityCheckOutFlag;
        this.dailyActivityCheckInActivityId = dailyActivityCheckInActivityId;
    }

    /**
     * Read when the attendance check-in or iamOff button is tapped. True routes the tap through
     * mulScenarioMessage first.
     */
    public void setPreviousFlag(Boolean previousFlag) {
        this.previousFlag = previousFlag;
    }

    /**
     * Read only when previousFlag is true. True stops the tap at a message, while false asks
     * yes/no before continuing.
     */
    public void setBlockCheckInFlag(Boolean blockCheckInFlag) {
        this.blockCheckInFlag = blockCheckInFlag;
    }

    public void setMulScenarioMessage(String mulScenarioMessage) {
        this.mulScenarioMessage = mulScenarioMessage;
    }

    /**
     * Replaces the value given to the constructor. It is read together with message when the
     * attendance check-out button is tapped.
     */
    public void setRestrictCheckout(int restrictCheckout) {
        this.restrictCheckout = restrictCheckout;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are inflated with attachToRoot false because RecyclerView attaches each row
        // itself. TYPE_ANNOUNCEMENT and TYPE_EXPLORER share one layout, and so do
        // TYPE_LOAN_INTEGRATION and TYPE_SOS_BANNER; only the holder class differs. The holder
        // built here must match the instanceof test in the same case of onBindViewHolder, or that
        // case binds nothing.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_ATTENDANCE: {
                View mItemView = inflater.inflate(R.layout.row_home_attendance, parent, false);
                return new AttendanceViewHolder(mItemView);
            }
            case TYPE_ANNOUNCEMENT: {
                View mItemView = inflater.inflate(R.layout.row_home_exploremenu, parent, false);
                return new DetailsViewHolder(mItemView);
            }
            case TYPE_EXPLORER: {
                View mItemView = inflater.inflate(R.layout.row_home_exploremenu, parent, false);
                return new ExploreMenuViewHolder(mItemView);
            }
            case TYPE_TL: {
                View mItemView = inflater.inflate(R.layout.row_home_tl, parent, false);
                return new TLActivityViewHolder(mItemView);
            }
            case SESSION_ATTENDANCE: {
                View mItemView = inflater.inflate(R.layout.row_home_session_attendance, parent, false);
                return new SessionAddentanceViewHolder(mItemView);
            }
            case SLIDERS: {
                View mItemView = inflater.inflate(R.layout.row_home_sliders, parent, false);
                return new SmallSliderViewHolder(mItemView);
            }
            case TYPE_REFER_MAX: {
                View mItemView = inflater.inflate(R.layout.row_home_refer_max, parent, false);
                return new ReferMaxViewHolder(mItemView);
            }
            case TYPE_LOAN_INTEGRATION: {
                View mItemView = inflater.inflate(R.layout.row_home_loan, parent, false);
                return new LoanViewHolder(mItemView);
            }
            // The SOS banner reuses the loan layout. Both holders look up only iv_banner.
            case TYPE_SOS_BANNER: {
                View mItemView = inflater.inflate(R.layout.row_home_loan, parent, false);
                return new SosBannerViewHolder(mItemView);
            }
            case TYPE_PROFILE_STATUS: {
                View mItemView = inflater.inflate(R.layout.row_dashboard_profile_status, parent, false);
                return new ProfileStatusViewHolder(mItemView);
            }
            case TYPE_FEEDBACK: {
                View mItemView = inflater.inflate(R.layout.row_feedback_exploremenu, parent, false);
                return new FeedbackViewHolder(mItemView);
            }
            case SLIDERS_LARGE: {
                View mItemView = inflater.inflate(R.layout.row_home_sliders_large, parent, false);
                return new LargeSliderViewHolder(mItemView);
            }
            case TYPE_DIGITAL_SUPERVISOR: {
                View mItemView = inflater.inflate(R.layout.row_home_digital_supervisor, parent, false);
                return new DigitalSupervisorViewHolder(mItemView);
            }
            // Reached by TYPE_SPACE and by the -1 that getItemViewType returns for unknown types.
            // Both get the empty layout, but only TYPE_SPACE is configured when bound.
            default: {
                View mItemView = inflater.inflate(R.layout.row_dashboard_empty_view_holder, parent, false);
                return new EmptyViewHolder(mItemView);
            }
        }


    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // getItemViewType is called again here. Each case checks the holder class before casting,
        // so a mismatched holder leaves the row untouched instead of throwing ClassCastException.
        // View type -1 has no case and binds nothing.
        switch (getItemViewType(position)) {
            case TYPE_ATTENDANCE: {
                if (holder instanceof AttendanceViewHolder) {
                    final AttendanceViewHolder viewHolder = (AttendanceViewHolder) holder;
                    // The profile background block is hidden on every bind of the attendance card.
                    viewHolder.ll_profile_background.setVisibility(View.GONE);

                    // The left icon is loaded only for a non-null, non-empty URL. Otherwise the
                    // image view is left as it was.
                    String icon = mDashboardList.get(position).getType_icon();
                    if (icon != null && !icon.equals("")) {
                        ImageUtils.loadImage(dashboardActivity, viewHolder.iv_attendance_lefticon, icon, false, false);
                    }

                    // The picture path is read from the employee details preference JSON at tap
                    // time, not when the row is bound.
                    viewHolder.iv_employee_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImageUtils.popupImage(dashboardActivity, LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_profile_picture"));
                        }
                    });

                    // A sub type of exactly "Y" shows the attendance card and sets up all of its
                    // listeners. Any other value hides fl_attendance and skips that setup.
                    if (mDashboardList.get(position).getSubType().equals("Y")) {
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat day = new SimpleDateFormat("dd", Locale.ENGLISH);
                        SimpleDateFormat month = new SimpleDateFormat("MMMM", Locale.ENGLISH);
                        SimpleDateFormat date = new SimpleDateFormat("yyyy", Locale.ENGLISH);

                        SimpleDateFormat displayTime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                        day.format(c.getTime());
                        month.format(c.getTime());
                        date.format(c.getTime());
                        String time;
                        // The time suffix is a space plus the first session's display time, so it
                        // can be appended to a label. With an empty or missing session list, the
                        // caught exception leaves the suffix empty and the labels show without a
                        // time.
                        try {
                            time = " " + mDashboardList.get(position).getSessions().get(0).getDisplayTime();
                        } catch (Exception e) {
                            e.printStackTrace();
                            time = "";
                        }
                        // checkSession gives two indexes. Index [0] is the session this card acts
                        // on. When [0] is negative, [1] names a session whose check-in time the
                        // check-in tap quotes in an alert. When both are negative, the tap shows
                        // the already-checked-in alert. The tap handlers below capture this local,
                        // so every tap uses this bind's result.
                        int[] selectionPosition = ProjectUtils.checkSession(mDashboardList.get(position).getSessions());
                        // Reset to visible on each bind because the open-shift branches below hide
                        // it, and the holder may show a different entry next time.
                        viewHolder.tv_time.setVisibility(View.VISIBLE);
                        NativeUtils.ErrorLog("selectionPosition", " selectionPosition " + selectionPosition[0] + " " + selectionPosition[1]);
                        // Branches in order: no current session shows the check-in button;
                        // check-in disabled shows only the shift time; not yet checked in shows
                        // the check-in button or the open-shift text; checked in shows break
                        // buttons plus either the check-out button or a summary alert.
                        if (selectionPosition[0] >= 0) {
                            final DashboardResult.Session currentSessionCheckIn = mDashboardList.get(position).getSessions().get(selectionPosition[0]);
                            if (ProjectUtils.checkCheckInEnable(currentSessionCheckIn)) {
                                // Once checked in, break buttons appear only while not checked
                                // out. Break-in and break-out are never shown together, and a
                                // disabled break hides both.
                                if (ProjectUtils.isCheckedIn(currentSessionCheckIn)) {
                                    // When already checked in
                                    if (ProjectUtils.isBreakDisable(mDashboardList.get(position))) {
                                        viewHolder.ll_break_in_out.setVisibility(View.GONE);
                                    } else if (ProjectUtils.isBreakIn(mDashboardList.get(position)) && !ProjectUtils.isCheckedOut(currentSessionCheckIn)) {
                                        viewHolder.ll_break_in_out.setVisibility(View.VISIBLE);
                                        viewHolder.tv_break_in.setVisibility(View.VISIBLE);
                                        viewHolder.tv_break_out.setVisibility(View.GONE);
                                    } else if (ProjectUtils.isBreakOut(mDashboardList.get(position)) && !ProjectUtils.isCheckedOut(currentSessionCheckIn)) {
                                        viewHolder.ll_break_in_out.setVisibility(View.VISIBLE);
                                        viewHolder.tv_break_in.setVisibility(View.GONE);
                                        viewHolder.tv_break_out.setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.ll_break_in_out.setVisibility(View.GONE);
                                    }

                                    // With check-out enabled, a finished check-out hides both
                                    // buttons and the time row and shows the summary alert.
                                    // Otherwise only the check-out button and the check-in time
                                    // label show.
                                    if (ProjectUtils.checkCheckOutEnable(currentSessionCheckIn)) {
                                        if (ProjectUtils.isCheckedOut(currentSessionCheckIn)) {
                                            viewHolder.ll_check_in.setVisibility(View.GONE);
                                            viewHolder.ll_check_out.setVisibility(View.GONE);
                                            viewHolder.tv_alert.setVisibility(View.VISIBLE);
                                            viewHolder.ll_time.setVisibility(View.GONE);

                                            // The session's own display text, when non-empty,
                                            // replaces the check-out-time label. The time suffix
                                            // is still appended.
                                            viewHolder.tv_time_name.setText(dashboardActivity.getString(R.string.act_checkin_tv_checkouttime) + time);
                                            if (!currentSessionCheckIn.getDisplayText().isEmpty()) {
                                                viewHolder.tv_time_name.setText(currentSessionCheckIn.getDisplayText() + time);
                                            }

                                            // Times are parsed with LanvitiaConstant.commonFormat
                                            // and shown in English 12-hour form, for example
                                            // "Check-In : 09:05 AM Check-Out : 06:10 PM" followed
                                            // by a greeting on the next line. On ParseException,
                                            // setText is skipped and the alert keeps its earlier
                                            // text.
                                            if (!currentSessionCheckIn.getCheckedInTime().equals("") && !currentSessionCheckIn.getCheckedOutTime().equals("")) {
                                                try {
                                                    viewHolder.tv_alert.setText(
                                                            "Check-In : "
                                                                    + displayTime.format(LanvitiaConstant.commonFormat.parse(currentSessionCheckIn.getCheckedInTime()))
                                                                    + " Check-Out : "
                                                                    + displayTime.format(LanvitiaConstant.commonFormat.parse(currentSessionCheckIn.getCheckedOutTime()))
                                                                    + "\nHave a nice day"
                                                    );
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (!currentSessionCheckIn.getCheckedInTime().equals("")) {
                                                try {
                                                    viewHolder.tv_alert.setText(
                                                            "Check-In : "
                                                                    + displayTime.format(LanvitiaConstant.commonFormat.parse(currentSessionCheckIn.getCheckedInTime()))
                                                                    + "\nHave a nice day"
                                                    );
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                // Without a check-in time, the alert falls back to
                                                // the attendance message stored in the employee
                                                // details preference JSON.
                                                viewHolder.tv_alert.setText(LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskattendance_message"));
                                            }
                                        } else {
                                            // Checked in but not yet out: only the check-out
                                            // button and time row are visible, labelled with the
                                            // check-in time.
                                            viewHolder.ll_check_in.setVisibility(View.GONE);
                                            viewHolder.tv_alert.setVisibility(View.GONE);
                                            viewHolder.ll_time.setVisibility(View.VISIBLE);
                                            viewHolder.ll_check_out.setVisibility(View.VISIBLE);

                                            viewHolder.tv_time_name.setText(dashboardActivity.getString(R.string.act_checkin_tv_checkinTime) + time);
                                        }
                                    } else {
                                        // Check-out disabled: no buttons show, only an alert with
                                        // the check-in time. When that time is empty, the alert
                                        // shows the stored attendance message.
                                        viewHolder.ll_check_in.setVisibility(View.GONE);
                                        viewHolder.ll_check_out.setVisibility(View.GONE);
                                        viewHolder.ll_time.setVisibility(View.GONE);
                                        viewHolder.tv_alert.setVisibility(View.VISIBLE);
                                        viewHolder.tv_time_name.setText(dashboardActivity.getString(R.string.act_checkin_tv_checkinTime) + time);
                                        if (!currentSessionCheckIn.getCheckedInTime().equals("")) {
                                            try {
                                                viewHolder.tv_alert.setText(
                                                        "Check-In : "
                                                                + displayTime.format(LanvitiaConstant.commonFormat.parse(currentSessionCheckIn.getCheckedInTime()))
                                                                + "\nHave a nice day"
                                                );
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            viewHolder.tv_alert.setText(LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskattendance_message"));
                                        }
                                    }
                                } else {
                                    // Not yet checked in: the check-in button and shift time show.
                                    // For an open shift (flag 1), the session's open-shift text
                                    // replaces the label and tv_time is hidden.
                                    viewHolder.ll_check_in.setVisibility(View.VISIBLE);
                                    viewHolder.ll_check_out.setVisibility(View.GONE);
                                    viewHolder.ll_break_in_out.setVisibility(View.GONE);
                                    viewHolder.ll_time.setVisibility(View.VISIBLE);
                                    viewHolder.tv_alert.setVisibility(View.GONE);
                                    viewHolder.tv_time_name.setText(dashboardActivity.getString(R.string.act_checkin_tv_shifttime) + time);
                                    if (currentSessionCheckIn.getOpenShiftFlag() == 1) {
                                        viewHolder.tv_time_name.setText(currentSessionCheckIn.getOpenShiftText());
                                        viewHolder.tv_time.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // when checkInEnable false
                                viewHolder.ll_check_in.setVisibility(View.GONE);
                                viewHolder.ll_check_out.setVisibility(View.GONE);
                                viewHolder.ll_break_in_out.setVisibility(View.GONE);
                                viewHolder.tv_alert.setVisibility(View.GONE);
                                viewHolder.ll_time.setVisibility(View.VISIBLE);
                                viewHolder.tv_time_name.setText(dashboardActivity.getString(R.string.act_checkin_tv_shifttime) + time);
                                if (currentSessionCheckIn.getOpenShiftFlag() == 1) {
                                    viewHolder.tv_time_name.setText(currentSessionCheckIn.getOpenShiftText());
                                    viewHolder.tv_time.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // No current session, because [0] is negative: the check-in button
                            // still shows. Its tap makes performCheckInOperation show the
                            // early-time alert or the already-checked-in alert.
                            viewHolder.ll_check_in.setVisibility(View.VISIBLE);
                            viewHolder.ll_check_out.setVisibility(View.GONE);
                            viewHolder.ll_break_in_out.setVisibility(View.GONE);
                            viewHolder.tv_alert.setVisibility(View.GONE);
                            viewHolder.ll_time.setVisibility(View.VISIBLE);
                            viewHolder.tv_time_name.setText(dashboardActivity.getString(R.string.act_checkin_tv_shifttime) + time);
                        }
                        // When the session check-in flag is 1, the check-out button is restyled
                        // with white text on the session button background. Any other value leaves
                        // its styling unchanged.
                        if (LanvitiaSessionManager.lanvitiaSessionManager.getSession_checkIn_flag() == 1) {
                            viewHolder.tv_check_out.setTextColor(dashboardActivity.getResources().getColor(R.color.white));
                            viewHolder.tv_check_out.setBackgroundResource(R.drawable.rectangle_check_out_session_button);
                        }

                        // With bulk attendance on, the check-in button is relabelled with the
                        // mark_attendance text, and its tap opens MarkAttendanceActivity instead
                        // of checking in.
                        if (LanvitiaApplication.lanvitiaSessionManager.getMark_bulk_attendance_flag() == 1) {
                            viewHolder.tv_check_in.setText(LangUtils.getLangData("mark_attendance"));
                        }

                        viewHolder.tv_check_in.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Checked in this order. A restrict flag of 1 only shows the
                                // restriction message. Bulk attendance opens
                                // MarkAttendanceActivity for the employee reference id. Otherwise
                                // previousFlag gates the check-in: with blockCheckInFlag, a
                                // one-button dialog shows mulScenarioMessage and nothing else
                                // happens; without it, a yes/no alert reaches
                                // performCheckInOperation only on yes.
                                if (LanvitiaApplication.lanvitiaSessionManager.getRestrictCheckInFlag() == 1) {
                                    dashboardActivity.commonHepAlert(LanvitiaApplication.lanvitiaSessionManager.getRestrictCheckInMessage());
                                } else {
                                    if (LanvitiaApplication.lanvitiaSessionManager.getMark_bulk_attendance_flag() == 1) {
                                        Intent markAttendance = new Intent(dashboardActivity, MarkAttendanceActivity.class);
                                        markAttendance.putExtra("EMP_REF_ID", LanvitiaApplication.lanvitiaSessionManager.getEmployeeRefId());
                                        dashboardActivity.startActivity(markAttendance);
                                    } else {
                                        if (previousFlag) {
                                            if (blockCheckInFlag) {
                                                // A blocked check-in: the dialog's button only
                                                // dismisses it, and no check-in follows.
                                                CommonCustomDialog commonCustomDialog = new CommonCustomDialog(dashboardActivity, "", mulScenarioMessage, "OK_ACTION_BLUE",
                                                        false, "Ok", "", new DialogCallBackClickListener() {
                                                    @Override
                                                    public void onSelect(DialogInterface dialog, int position) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                commonCustomDialog.setCancelable(true);
                                                commonCustomDialog.show();
                                            } else {
                                                // The negative button does nothing, so the user
                                                // stays on the dashboard without checking in.
                                                NativeUtils.callNativeAlert(dashboardActivity, null, "", mulScenarioMessage, true,
                                                        dashboardActivity.getString(R.string.yes),
                                                        dashboardActivity.getString(R.string.no), new NativeDialogClickListener() {
                                                            @Override
                                                            public void onPositive(DialogInterface dialog) {
                                                                performCheckInOperation(position, selectionPosition);
                                                            }

                                                            @Override
                                                            public void onNegative(DialogInterface dialog) {

                                                            }
                                                        });
                                            }
                                        } else {
                                            performCheckInOperation(position, selectionPosition);
                                        }
                                    }
                                }
                            }
                        });

                        viewHolder.tv_check_out.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Order matters. A daily-activity check-out flag of 1 opens the
                                // daily activity list first, even when restrictCheckout is 1. Only
                                // after that does restrictCheckout 1 show message. Otherwise
                                // check-out goes ahead only for a current session that is checked
                                // in; any other case does nothing.
                                if (dailyActivityCheckOutFlag == 1) {
                                    Intent dailyActivityList = new Intent(dashboardActivity, DailyActivityListActivity.class);
                                    dailyActivityList.putExtra("FROM", "DASHBOARD");
                                    dashboardActivity.startActivity(dailyActivityList);
                                } else if (restrictCheckout == 1 && dashboardActivity != null) {
                                    dashboardActivity.commonHepAlert(message);
                                } else {
                                    if (selectionPosition[0] >= 0) {
                                        DashboardResult.Session currentSessionClick = mDashboardList.get(position).getSessions().get(selectionPosition[0]);
                                        if (ProjectUtils.isCheckedIn(currentSessionClick)) {
                                            // The attendance types, this entry and the session
                                            // index are written to the shared session manager
                                            // before the next screen starts. The intents carry
                                            // only mode extras, so these writes must come before
                                            // startActivity.
                                            LanvitiaApplication.lanvitiaSessionManager.setAttendanceTypeList(attendanceTypeList);
                                            LanvitiaApplication.lanvitiaSessionManager.setDashboard(mDashboardList.get(position));
                                            LanvitiaApplication.lanvitiaSessionManager.setSessionPosition(selectionPosition[0]);
                                            // A check-out selfie flag of 1 goes through
                                            // CameraActivity with the front camera and human-image
                                            // extras. Any other value opens CheckInActivity
                                            // directly. Both use check_out mode.
                                            if (currentSessionClick.getCheckOutSelfieFlag() == 1) {
                                                Intent checkInIntent = new Intent(dashboardActivity, CameraActivity.class);
                                                checkInIntent.putExtra("FROM", "check_out");
                                                checkInIntent.putExtra("IS_FRONT", true);
                                                checkInIntent.putExtra("IS_HUMAN_IMAGE", true);
                                                dashboardActivity.startActivity(checkInIntent);
                                            } else {
                                                Intent checkInIntent = new Intent(dashboardActivity, CheckInActivity.class);
                                                checkInIntent.putExtra("FROM", "check_out");
                                                dashboardActivity.startActivity(checkInIntent);
                                            }
                                        }
                                    }
                                }
                            }
                        });

                        viewHolder.tv_break_in.setOnClickListener(view -> dashboardActivity.callBreakInOut(1));
                        viewHolder.tv_break_out.setOnClickListener(view -> dashboardActivity.callBreakInOut(2));

                        // INVISIBLE instead of GONE keeps the iamOff button's space, so the card's
                        // layout does not shift when the flag changes.
                        if (mDashboardList.get(position).getIAmOffFlag() == 1) {
                            viewHolder.tv_off.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.tv_off.setVisibility(View.INVISIBLE);
                        }

                        // Cleared before addAll so repeated binds do not pile up entries. The list
                        // now holds only this entry's iamOff data.
                        iamOffData.clear();
                        iamOffData.addAll(mDashboardList.get(position).getIAmOffData());
                        viewHolder.tv_off.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the same previousFlag gating as check-in, except that a
                                // blocked tap uses the activity's plain alert rather than a custom
                                // dialog. The negative choice does nothing.
                                if (previousFlag) {
                                    if (blockCheckInFlag) {
                                        dashboardActivity.commonHepAlert(mulScenarioMessage);
                                    } else {
                                        NativeUtils.callNativeAlert(dashboardActivity, null, "", mulScenarioMessage, true,
                                                dashboardActivity.getString(R.string.yes),
                                                dashboardActivity.getString(R.string.no), new NativeDialogClickListener() {
                                                    @Override
                                                    public void onPositive(DialogInterface dialog) {
                                                        performIamOffOperation();
                                                    }

                                                    @Override
                                                    public void onNegative(DialogInterface dialog) {

                                                    }
                                                });
                                    }
                                } else {
                                    performIamOffOperation();
                                }
                            }
                        });
                        viewHolder.fl_attendance.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.fl_attendance.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case TYPE_ANNOUNCEMENT: {
                DashboardResult.Dashboard dashboard = mDashboardList.get(position);
                if (holder instanceof DetailsViewHolder) {
                    DetailsViewHolder viewHolder = (DetailsViewHolder) holder;
                    // A new AnnouncementAdapter and layout manager are attached on each bind, so a
                    // reused holder shows this entry's announcements. The header title passes the
                    // entry name through LangUtils.checkLangKey.
                    AnnouncementAdapter adapter = new AnnouncementAdapter(dashboardActivity, dashboard.getAnnouncements(), dashboard);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(dashboardActivity, RecyclerView.HORIZONTAL, false);
                    viewHolder.rv_dashboard_explore.setLayoutManager(layoutManager);
                    viewHolder.rv_dashboard_explore.setAdapter(adapter);
                    viewHolder.ll_announcement_header.setVisibility(View.VISIBLE);
                    viewHolder.tv_header.setText(LangUtils.checkLangKey(dashboardActivity, mDashboardList.get(position).getName()));
                    String icon = mDashboardList.get(position).getType_icon();
                    if (icon != null && !icon.equals("")) {
                        ImageUtils.loadImage(dashboardActivity, viewHolder.iv_announ_title_img, icon, false, false);
                    }
                }
                break;
            }
            case TYPE_EXPLORER: {
                DashboardResult.Dashboard dashboard = mDashboardList.get(position);
                if (holder instanceof ExploreMenuViewHolder) {
                    ExploreMenuViewHolder viewHolder = (ExploreMenuViewHolder) holder;
                    viewHolder.tv_sub_header.setVisibility(View.VISIBLE);
                    viewHolder.tv_sub_header.setText(LangUtils.checkLangKey(dashboardActivity, mDashboardList.get(position).getName()));

                    // ExplorGridView receives the entry's type and the iamOff callback along with
                    // the explore list, so its items can report which row they came from.
                    ExplorGridView explorGridView = new ExplorGridView(dashboardActivity, mDashboardList.get(position).getExploreList(), dashboard.getType(), iamOffcallBack);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(dashboardActivity, RecyclerView.HORIZONTAL, false);
                    viewHolder.rv_dashboard_explore.setLayoutManager(layoutManager);
                    viewHolder.rv_dashboard_explore.setBackgroundColor(Color.parseColor("#ffffff"));
                    viewHolder.rv_dashboard_explore.setAdapter(explorGridView);

                    viewHolder.tv_sub_header.setBackgroundColor(Color.WHITE);
                }
                break;
            }
            case TYPE_TL: {
                if (holder instanceof TLActivityViewHolder) {
                    TLActivityViewHolder viewHolder = (TLActivityViewHolder) holder;
                    DashboardResult.Dashboard dashboard = mDashboardList.get(position);
                    viewHolder.tv_sub_header.setVisibility(View.VISIBLE);
                    viewHolder.tv_sub_header.setText(LangUtils.checkLangKey(dashboardActivity, mDashboardList.get(position).getName()));

                    // Same as the quick_links row, but it fills rv_dashboard_my_team and does not
                    // set the white backgrounds.
                    ExplorGridView explorGridView = new ExplorGridView(dashboardActivity, dashboard.getExploreList(), dashboard.getType(), iamOffcallBack);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(dashboardActivity, RecyclerView.HORIZONTAL, false);
                    viewHolder.rv_dashboard_my_team.setLayoutManager(layoutManager);
                    viewHolder.rv_dashboard_my_team.setAdapter(explorGridView);
                }

                break;
            }

            case TYPE_PROFILE_STATUS: {
                if (holder instanceof ProfileStatusViewHolder) {
                    ProfileStatusViewHolder viewHolder = (ProfileStatusViewHolder) holder;
                    DashboardResult.Dashboard profileDashboard = mDashboardList.get(position);

                    viewHolder.tv_dash_profile_title.setText(LangUtils.checkLangKey(dashboardActivity, profileDashboard.getTitle_text()));
                    viewHolder.tv_dash_profile_desc.setText(LangUtils.checkLangKey(dashboardActivity, profileDashboard.getDescription()));

                    viewHolder.cpb_progress_countdown.setVisibility(View.VISIBLE);
                    // Progress uses a 0 to 100 scale with percentage text. A complete_percentage
                    // of 65 fills 65 of 100 and shows "65" in white over a green ring.
                    viewHolder.cpb_progress_countdown.setmMaxProgress(100);
                    viewHolder.cpb_progress_countdown.setFlagPercentage(true);
                    viewHolder.cpb_progress_countdown.setProgress(profileDashboard.getComplete_percentage());
                    viewHolder.cpb_progress_countdown.setText(String.valueOf(profileDashboard.getComplete_percentage()));
                    viewHolder.cpb_progress_countdown.showProgressText(true);
                    viewHolder.cpb_progress_countdown.setProgressColor(Color.parseColor("#4FD340"));
                    viewHolder.cpb_progress_countdown.setTextColor(Color.parseColor("#ffffff"));
                    // A tap anywhere on the content block redirects to work_profile with DASHBOARD
                    // as the source.
                    viewHolder.ll_content.setOnClickListener(view -> {
                        ProjectUtils.redirect(dashboardActivity, 0, 0, "work_profile", "DASHBOARD");
                    });
                }
                break;
            }
            case TYPE_DIGITAL_SUPERVISOR: {
                if (holder instanceof DigitalSupervisorViewHolder) {
                    DigitalSupervisorViewHolder viewHolder = (DigitalSupervisorViewHolder) holder;
                    DashboardResult.Dashboard profileDashboard = mDashboardList.get(position);

                    viewHolder.tv_title.setText(profileDashboard.getName());
                    viewHolder.tv_status.setText(profileDashboard.getAlertnessText());

                    // mutate() gives this row its own drawable state, so setting the colour does
                    // not recolour other views that use the same resource.
                    GradientDrawable bg = (GradientDrawable) dashboardActivity.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
                    // The colour may arrive with or without a leading "#": "FF8800" becomes
                    // "#FF8800" before parsing. Color.parseColor throws IllegalArgumentException
                    // for text it cannot read.
                    if (profileDashboard.getAlertnessColor().startsWith("#")){
                        bg.setColor(Color.parseColor(profileDashboard.getAlertnessColor()));
                    } else {
                        bg.setColor(Color.parseColor("#"+profileDashboard.getAlertnessColor()));
                    }
                    // A stroke width of 0 draws no border. setCornerRadius takes pixels, so 12 is
                    // not scaled by screen density.
                    bg.setStroke(0,Color.parseColor("#FFFFFF"));
                    bg.setCornerRadius(12);
                    viewHolder.ll_content.setBackground(bg);

                    viewHolder.cpb_progress_countdown.setVisibility(View.VISIBLE);
                    viewHolder.cpb_progress_countdown.setmMaxProgress(100);
                    viewHolder.cpb_progress_countdown.setProgressWidth(15);
                    viewHolder.cpb_progress_countdown.setFlagPercentage(true);
                    viewHolder.cpb_progress_countdown.setProgress(profileDashboard.getAlertnessPercentage());
                    viewHolder.cpb_progress_countdown.setText(String.valueOf(profileDashboard.getAlertnessPercentage()));
                    viewHolder.cpb_progress_countdown.showProgressText(true);
                    viewHolder.cpb_progress_countdown.setProgressColor(Color.WHITE);
                    // "#40FFFFFF" is white at alpha 0x40, about a quarter opacity, so the unfilled
                    // track shows faintly behind the solid white progress.
                    viewHolder.cpb_progress_countdown.setProgressBgColor(Color.parseColor("#40FFFFFF"));
                    viewHolder.cpb_progress_countdown.setTextColor(Color.parseColor("#ffffff"));
                    viewHolder.ll_content.setOnClickListener(view -> {
                        ProjectUtils.redirect(dashboardActivity, 0, 0, "digital_supervisor", "DASHBOARD");
                    });
                }
                break;
            }
            case TYPE_FEEDBACK: {
                if (holder instanceof FeedbackViewHolder) {
                    FeedbackViewHolder viewHolder = (FeedbackViewHolder) holder;
                    // The listener ignores the tapped master and passes this row's entry plus the
                    // tapped index. The bottom sheet then rebuilds the full master list and
                    // preselects that index.
                    FeedBackAdapter.CalBackListener feedbackListener = (master, selectedPos) -> bottomSheetFeedback(mDashboardList.get(position), selectedPos);
                    viewHolder.tv_feedback_title.setText(LangUtils.checkLangKey(dashboardActivity, mDashboardList.get(position).getTitle_text()));
                    FeedBackAdapter feedBackAdapter = new FeedBackAdapter(dashboardActivity, mDashboardList.get(position).getFeedbackMaster(), false, feedbackListener);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(dashboardActivity, RecyclerView.HORIZONTAL, false);
                    viewHolder.rv_dashboard_feedbackMenu.setLayoutManager(layoutManager);
                    viewHolder.rv_dashboard_feedbackMenu.setAdapter(feedBackAdapter);
                }
                break;
            }
            case SESSION_ATTENDANCE: {
                if (holder instanceof SessionAddentanceViewHolder) {
                    SessionAddentanceViewHolder viewHolder = (SessionAddentanceViewHolder) holder;
                    // The session card reads the bound entry, which must carry a non-empty session
                    // list. Both click listeners below also act on that entry.
                    DashboardResult.Dashboard sessionDashboard = mDashboardList.get(position);
                    // This local shadows the adapter-wide field. Both listeners below capture it,
                    // so a tap on this card acts on this row's own result.
                    final int[] selectionPosition = ProjectUtils.checkSession(sessionDashboard.getSessions());
                    NativeUtils.ErrorLog("selectionPosition", " selectionPosition " + selectionPosition[0] + " " + selectionPosition[1]);
                    if (selectionPosition[0] >= 0) {
                        // With a current session the card shows, and setSessionCheckIn(true) is
                        // recorded on the entry itself, so other code that reads the entry sees
                        // it. The name and from/to lines come from the first session, while the
                        // buttons follow the session at index [0].
                        viewHolder.cv_parent.setVisibility(View.VISIBLE);
                        sessionDashboard.setSessionCheckIn(true);
                        viewHolder.tv_session_name.setText(sessionDashboard.getSessions().get(0).getName());
                        viewHolder.tv_from_title_from_date.setText(sessionDashboard.getSessions().get(0).getFrom_title() + " " + sessionDashboard.getSessions().get(0).getFrom_value());
                        viewHolder.tv_to_title_to_date.setText(sessionDashboard.getSessions().get(0).getTo_title() + " " + sessionDashboard.getSessions().get(0).getTo_value());
                        DashboardResult.Session currentSessionCheckIn = sessionDashboard.getSessions().get(selectionPosition[0]);
                        // Same decision tree as the attendance card, without break buttons or time
                        // labels. A finished session, or one with check-out disabled, shows the
                        // entry's label message in ll_alert.
                        if (ProjectUtils.checkCheckInEnable(currentSessionCheckIn)) {
                            if (ProjectUtils.isCheckedIn(currentSessionCheckIn)) {
                                if (ProjectUtils.checkCheckOutEnable(currentSessionCheckIn)) {
                                    if (ProjectUtils.isCheckedOut(currentSessionCheckIn)) {
                                        viewHolder.tv_check_in.setVisibility(View.GONE);
                                        viewHolder.tv_check_out.setVisibility(View.GONE);
                                        viewHolder.ll_alert.setVisibility(View.VISIBLE);
                                        viewHolder.tv_alert.setText(sessionDashboard.getLabelMessage());
                                    } else {
                                        viewHolder.tv_check_in.setVisibility(View.GONE);
                                        viewHolder.ll_alert.setVisibility(View.GONE);
                                        viewHolder.tv_check_out.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    viewHolder.tv_check_in.setVisibility(View.GONE);
                                    viewHolder.tv_check_out.setVisibility(View.GONE);
                                    viewHolder.ll_alert.setVisibility(View.VISIBLE);
                                    viewHolder.tv_alert.setText(sessionDashboard.getLabelMessage());
                                }
                            } else {
                                viewHolder.tv_check_in.setVisibility(View.VISIBLE);
                                viewHolder.tv_check_out.setVisibility(View.GONE);
                                viewHolder.ll_alert.setVisibility(View.GONE);
                            }
                        } else {
                            // Check-in disabled: all three controls are hidden, but the card stays
                            // visible with its session details.
                            viewHolder.tv_check_in.setVisibility(View.GONE);
                            viewHolder.tv_check_out.setVisibility(View.GONE);
                            viewHolder.ll_alert.setVisibility(View.GONE);
                        }
                    } else {
                        // No current session hides the whole card. The inner controls are still
                        // set to the not-checked-in state.
                        viewHolder.cv_parent.setVisibility(View.GONE);
                        viewHolder.tv_check_in.setVisibility(View.VISIBLE);
                        viewHolder.tv_check_out.setVisibility(View.GONE);
                        viewHolder.ll_alert.setVisibility(View.GONE);
                    }

                    viewHolder.tv_check_out.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Acts only for a current session that is checked in. Unlike the
                            // attendance card, no daily-activity flag or restrictCheckout check
                            // runs here. After the array checks, the flow matches the attendance
                            // card: store the session context, then open CameraActivity or
                            // CheckInActivity in check_out mode.
                            if (selectionPosition != null && selectionPosition.length > 0) {
                                if (selectionPosition[0] >= 0) {
                                    DashboardResult.Session currentSessionClick = sessionDashboard.getSessions().get(selectionPosition[0]);
                                    if (ProjectUtils.isCheckedIn(currentSessionClick)) {
                                        LanvitiaApplication.lanvitiaSessionManager.setAttendanceTypeList(attendanceTypeList);
                                        LanvitiaApplication.lanvitiaSessionManager.setDashboard(sessionDashboard);
                                        LanvitiaApplication.lanvitiaSessionManager.setSessionPosition(selectionPosition[0]);
                                        if (currentSessionClick.getCheckOutSelfieFlag() == 1) {
                                            Intent checkInIntent = new Intent(dashboardActivity, CameraActivity.class);
                                            checkInIntent.putExtra("FROM", "check_out");
                                            checkInIntent.putExtra("IS_FRONT", true);
                                            checkInIntent.putExtra("IS_HUMAN_IMAGE", true);
                                            dashboardActivity.startActivity(checkInIntent);
                                        } else {
                                            Intent checkInIntent = new Intent(dashboardActivity, CheckInActivity.class);
                                            checkInIntent.putExtra("FROM", "check_out");
                                            dashboardActivity.startActivity(checkInIntent);
                                        }
                                    }
                                }
                            }
                        }
                    });
                    viewHolder.tv_check_in.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike performCheckInOperation, this path shows no check-in
                            // questions dialog and no previousFlag prompt. The session context is
                            // stored before the enable check, and a disabled check-in leaves the
                            // tap without visible effect.
                            if (selectionPosition != null && selectionPosition.length > 0) {
                                if (selectionPosition[0] >= 0) {
                                    LanvitiaApplication.lanvitiaSessionManager.setAttendanceTypeList(attendanceTypeList);
                                    LanvitiaApplication.lanvitiaSessionManager.setDashboard(sessionDashboard);
                                    LanvitiaApplication.lanvitiaSessionManager.setSessionPosition(selectionPosition[0]);
                                    DashboardResult.Session currentSessionClick = sessionDashboard.getSessions().get(selectionPosition[0]);
                                    if (ProjectUtils.checkCheckInEnable(currentSessionClick)) {
                                        if (LanvitiaApplication.lanvitiaSessionManager.getMark_bulk_attendance_flag() == 1) {
                                            Intent markAttendance = new Intent(dashboardActivity, MarkAttendanceActivity.class);
                                            markAttendance.putExtra("EMP_REF_ID", LanvitiaApplication.lanvitiaSessionManager.getEmployeeRefId());
                                            dashboardActivity.startActivity(markAttendance);

                                        } else {
                                            if (ProjectUtils.isCheckedIn(currentSessionClick)) {
                                                String errorAlert = dashboardActivity.getString(R.string.adp_home_check_in_already_alert);
                                                NativeUtils.commonHepAlert(dashboardActivity, errorAlert, false);
                                            } else {
                                                callCheckInActivity(currentSessionClick);
                                            }
                                        }
                                    }
                                } else if (selectionPosition[1] >= 0) {
                                    // Early tap: the alert quotes the check-in time minus the
                                    // early grace. A check-in time of 09:00 with a grace of 900
                                    // seconds moves endCal back to 08:45. If parsing fails, endCal
                                    // keeps the current time, and the alert quotes now minus the
                                    // grace.
                                    DashboardResult.Session currentSessionCheckIn = sessionDashboard.getSessions().get(selectionPosition[1]);
                                    Calendar currentCal = Calendar.getInstance();
                                    Calendar endCal = Calendar.getInstance();
                                    try {
                                        currentCal.setTime(LanvitiaConstant.commonFormat.parse(currentSessionCheckIn.getCheckInTime()));
                                        endCal.setTime(LanvitiaConstant.commonFormat.parse(currentSessionCheckIn.getCheckInTime()));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    endCal.add(Calendar.SECOND, -currentSessionCheckIn.getEarlyGraceTime());
                                    String errorAlert = dashboardActivity.getString(R.string.adp_home_check_in_time_alert) + " " + NativeUtils.getTimeFromCalendar(endCal);
                                    NativeUtils.commonHepAlert(dashboardActivity, errorAlert, false);
                                } else {
                                    // Both indexes negative: the already-checked-in alert is
                                    // shown.
                                    String errorAlert = dashboardActivity.getString(R.string.adp_home_check_in_already_alert);
                                    NativeUtils.commonHepAlert(dashboardActivity, errorAlert, false);
                                }
                            }
                        }
                    });
                }
                break;
            }

            case TYPE_REFER_MAX: {
                if (holder instanceof ReferMaxViewHolder) {
                    final ReferMaxViewHolder referMaxViewHolder = (ReferMaxViewHolder) holder;
                    // post() defers sizing until after layout, so getMeasuredWidth has a value.
                    // The banner height is half the width, so 1080 gives 540, and the image loads
                    // only after the new size is set.
                    referMaxViewHolder.iv_banner.post(new Runnable() {
                        @Override
                        public void run() {
                            int height = referMaxViewHolder.iv_banner.getMeasuredWidth() / 2;
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    height
                            );
                            referMaxViewHolder.iv_banner.setLayoutParams(param);
                            ImageUtils.loadImage(dashboardActivity, referMaxViewHolder.iv_banner, mDashboardList.get(position).getRefermaxImageUrl(), false, false);
                        }
                    });
                    referMaxViewHolder.iv_banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Does nothing when the API URL is empty. The JSON carries a fixed
                            // source string, the employee id from the details preference JSON, and
                            // the two stored domain values. If a JSONException occurs, only the
                            // fields put before it are kept.
                            if (!mDashboardList.get(position).getRefermaxApiUrl().equals("")) {
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("source", "inedge");
                                    object.put("source_id", LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_emp_id"));
                                    object.put("domain", LanvitiaPreferenceManager.getString("com_lanvitia_people_deskcompany_url", ""));
                                    object.put("full_domain", LanvitiaPreferenceManager.getString("com_lanvitia_people_deskapp_domain", ""));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Intent referMax = new Intent(dashboardActivity, WebViewForAUrl.class);
                                referMax.putExtra("TYPE", "REFER");
                                // The JSON text is Base64-encoded with flag 0, which is
                                // Base64.DEFAULT, and appended directly to the API URL.
                                // WebViewForAUrl opens the result with TYPE set to REFER.
                                referMax.putExtra("URL", mDashboardList.get(position).getRefermaxApiUrl() + Base64.encodeToString(object.toString().getBytes(), 0));
                                dashboardActivity.startActivity(referMax);
                            }
                        }
                    });
                }

                break;
            }

            case TYPE_LOAN_INTEGRATION: {
                if (holder instanceof LoanViewHolder) {
                    final LoanViewHolder loanViewHolder = (LoanViewHolder) holder;
                    loanViewHolder.iv_banner.post(new Runnable() {
                        @Override
                        public void run() {
                            // The height is the width divided by 3.5 as a double, then truncated.
                            // A width of 1080 gives 308.57, so the layout height is 308.
                            double height = loanViewHolder.iv_banner.getMeasuredWidth() / 3.5;
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    (int) height
                            );
                            loanViewHolder.iv_banner.setLayoutParams(param);
                            ImageUtils.loadImage(dashboardActivity, loanViewHolder.iv_banner, mDashboardList.get(position).getImageUrl(), false, false);
                        }
                    });
                    loanViewHolder.iv_banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The alert's OK and Cancel both reach availLoanCallbacks with this
                            // entry's loan module, as createAvailEmployees and cancelLoan. When no
                            // callbacks were given, neither button does anything besides closing
                            // the alert.
                            NativeUtils.callNativeAlert(dashboardActivity, null, "", mDashboardList.get(position).getPromptMessage(),
                                    false, dashboardActivity.getString(R.string.ok), dashboardActivity.getString(R.string.alert_dialog_cancel), new NativeDialogClickListener() {
                                        @Override
                                        public void onPositive(DialogInterface dialog) {
                                            if (availLoanCallbacks != null) {
                                                availLoanCallbacks.createAvailEmployees(mDashboardList.get(position).getLoanModule());
                                            }
                                        }

                                        @Override
                                        public void onNegative(DialogInterface dialog) {
                                            if (availLoanCallbacks != null) {
                                                availLoanCallbacks.cancelLoan(mDashboardList.get(position).getLoanModule());
                                            }
                                        }
                                    });
                        }
                    });
                }
                break;
            }

            case TYPE_SOS_BANNER: {
                if (holder instanceof SosBannerViewHolder) {
                    final SosBannerViewHolder sosBannerViewHolder = (SosBannerViewHolder) holder;
                    sosBannerViewHolder.iv_banner.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division by 3: a width of 1080 gives a banner height of 360.
                            int height = sosBannerViewHolder.iv_banner.getMeasuredWidth() / 3;
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    height
                            );
                            sosBannerViewHolder.iv_banner.setLayoutParams(param);
                            ImageUtils.loadImage(dashboardActivity, sosBannerViewHolder.iv_banner, mDashboardList.get(position).getSosBanner().getBanner(), false, false);
                        }
                    });
                    sosBannerViewHolder.iv_banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Forwards the entry's type and the banner's reference and reference
                            // type. What opens next is decided by the host's implementation.
                            if (availLoanCallbacks != null) {
                                availLoanCallbacks.clickSosBanner(mDashboardList.get(position).getType(), mDashboardList.get(position).getSosBanner().getReference(), mDashboardList.get(position).getSosBanner().getReferenceType());
                            }
                        }
                    });
                }
                break;
            }

            case SLIDERS: {
                if (holder instanceof SmallSliderViewHolder) {
                    SmallSliderViewHolder slidersViewHolder = (SmallSliderViewHolder) holder;
                    // A row with no slides is left unbound, so its pager keeps its previous size
                    // and adapter.
                    if (mDashboardList.get(position).getSlider().size() > 0) {
                        // The pager height is the precomputed sliderHeight, for example 400 px
                        // when the width was 1080.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                sliderHeight
                        );
                        slidersViewHolder.vp_slider.setLayoutParams(params);

                        // The pager adapter and page listener are created once per holder. A
                        // rebind finds an adapter and skips this block, so page listeners do not
                        // pile up on the same pager.
                        if (slidersViewHolder.vp_slider.getAdapter() == null) {
                            SlidingImage_Adapter slidingImage_adapter =
                                    new SlidingImage_Adapter(dashboardActivity, mDashboardList.get(position).getSlider(), mDashboardList.get(position).getType(), sliderClickListener);
                            // A second adapter over the same slides, with type "dummy", backs
                            // vp_slider_dummy, which drives only the dots indicator. Each page
                            // selected in vp_slider is mapped through getActualPosition to a slide
                            // index, and the dummy pager scrolls there, which moves the dots.
                            final SlidingImage_Adapter adapterDummy =
                                    new SlidingImage_Adapter(dashboardActivity, mDashboardList.get(position).getSlider(), "dummy", sliderClickListener);
                            slidersViewHolder.vp_slider.setAdapter(slidingImage_adapter);
                            slidersViewHolder.vp_slider_dummy.setAdapter(adapterDummy);
                            slidersViewHolder.dots_indicator.setViewPager(slidersViewHolder.vp_slider_dummy);
                            slidersViewHolder.vp_slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int pagePosition) {
                                    int actualPosition = slidingImage_adapter.getActualPosition(pagePosition);
                                    slidersViewHolder.vp_slider_dummy.setCurrentItem(actualPosition, true);
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });

                        }
                        // Starts only for more than one slide, and only if no small-slider timer
                        // exists yet. The Timer thread cannot touch views, so each tick posts
                        // Update to the Handler created here on the binding thread. The first tick
                        // comes after 3000 ms, then one every 5000 ms.
                        if (mDashboardList.get(position).getSlider().size() > 1 && handlerSlider == null) {
                            slidersViewHolder.dots_indicator.setVisibility(View.VISIBLE);
                            handlerSlider = new Handler();
                            final Runnable Update = new Runnable() {
                                public void run() {
                                    if (slidersViewHolder.vp_slider.getAdapter() != null) {
                                        // Wraps to page 0 after the last page. With 4 pages, page
                                        // 3 goes to 0 and page 1 goes to 2.
                                        if (slidersViewHolder.vp_slider.getCurrentItem() == slidersViewHolder.vp_slider.getAdapter().getCount() - 1) {
                                            slidersViewHolder.vp_slider.setCurrentItem(0, true);
                                        } else {
                                            slidersViewHolder.vp_slider.setCurrentItem(slidersViewHolder.vp_slider.getCurrentItem() + 1, true);
                                        }
                                    }
                                }
                            };
                            final Timer sliderTimer = new Timer();
                            sliderTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // The timer cancels itself once the activity is finishing or
                                    // destroyed, so ticks stop posting to a closed screen.
                                    if (dashboardActivity.isFinishing() || dashboardActivity.isDestroyed()) {
                                        sliderTimer.cancel();
                                        return;
                                    }
                                    handlerSlider.post(Update);
                                }
                            }, 3000, 5000);
                        } else if (mDashboardList.get(position).getSlider().size() <= 1) {
                            // Reached only for exactly one slide, since an empty list never gets
                            // this far, and then the dots are hidden. With several slides and a
                            // timer already running, the dots keep their current visibility.
                            slidersViewHolder.dots_indicator.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            }

            case SLIDERS_LARGE: {
                if (holder instanceof LargeSliderViewHolder) {
                    LargeSliderViewHolder slidersViewHolder = (LargeSliderViewHolder) holder;
                    if (mDashboardList.get(position).getSlider().size() > 0) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                sliderLargeHeight);
                        slidersViewHolder.vp_slider.setLayoutParams(params);
                        // A 4 dp right padding leaves a small gap at the pager's trailing edge.
                        slidersViewHolder.vp_slider.setPadding(0, 0, (int) DeviceUtils.dp2px(dashboardActivity, 4), 0);

                        if (slidersViewHolder.vp_slider.getAdapter() == null) {
                            SlidingImage_Adapter slidingImage_adapter =
                                    new SlidingImage_Adapter(dashboardActivity, mDashboardList.get(position).getSlider(),
                                            mDashboardList.get(position).getType(), sliderClickListener);
                            slidersViewHolder.vp_slider.setAdapter(slidingImage_adapter);
                        }

                        // The page listener, indicator list and auto-advance timer are set up
                        // together, on the first multi-slide large-slider bind only.
                        if (mDashboardList.get(position).getSlider().size() > 1 && handlerLargeSlider == null) {
                            slidersViewHolder.rv_indicator.setVisibility(View.VISIBLE);
                            slidersViewHolder.vp_slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrollStateChanged(int state) {
                                }

                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageSelected(int pagePosition) {
                                    // The selected slide index is stored on the first slide
                                    // through setSelectedFlag, then the indicator adapter is
                                    // refreshed so its rows rebind with that value. For example, a
                                    // page whose actual position is 2 sets slide 0's flag to 2.
                                    if (mDashboardList.get(position).getSlider().size() > 0 && slidersViewHolder.vp_slider.getAdapter() != null) {
                                        mDashboardList.get(position).getSlider().get(0).
                                                setSelectedFlag(((SlidingImage_Adapter) slidersViewHolder.vp_slider.getAdapter()).getActualPosition(pagePosition));
                                        if (slidersViewHolder.rv_indicator.getAdapter() != null) {
                                            slidersViewHolder.rv_indicator.getAdapter().notifyDataSetChanged();
                                        }
                                    }
                                }
                            });
                            // SliderIndicatorAdapter gets the same slide list, whose first slide
                            // carries the selection stored by the page listener above.
                            SliderIndicatorAdapter indicatorAdapter = new SliderIndicatorAdapter(dashboardActivity, mDashboardList.get(position).getSlider());
                            slidersViewHolder.rv_indicator.setAdapter(indicatorAdapter);
                            handlerLargeSlider = new Handler();
                            final Runnable Update = new Runnable() {
                                public void run() {
                                    if (slidersViewHolder.vp_slider.getAdapter() != null) {
                                        if (slidersViewHolder.vp_slider.getCurrentItem() == slidersViewHolder.vp_slider.getAdapter().getCount() - 1) {
                                            slidersViewHolder.vp_slider.setCurrentItem(0, true);
                                        } else {
                                            slidersViewHolder.vp_slider.setCurrentItem(slidersViewHolder.vp_slider.getCurrentItem() + 1, true);
                                        }
                                    }
                                }
                            };
                            // Uses the same 3000 ms delay and 5000 ms period as the small slider,
                            // posting the wrap-around Update through handlerLargeSlider on the
                            // binding thread.
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    handlerLargeSlider.post(Update);
                                }
                            }, 3000, 5000);
                        } else if (mDashboardList.get(position).getSlider().size() == 0) {
                            slidersViewHolder.rv_indicator.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            }
            case TYPE_SPACE: {

                if (holder instanceof EmptyViewHolder) {
                    EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                    // SPACE_IMAGE, in any letter case, shows the bottom image instead of the
                    // spacer. Otherwise, that is for SPACE, ll_space gets the height
                    // DeviceUtils.dp2px returns for the entry's count.
                    if (mDashboardList.get(position).getType().equalsIgnoreCase("SPACE_IMAGE")){
                        emptyViewHolder.iv_bottom.setVisibility(View.VISIBLE);
                        emptyViewHolder.ll_space.setVisibility(View.GONE);
                    } else {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, ((int) DeviceUtils.dp2px(dashboardActivity, mDashboardList.get(position).getCount())));
                        emptyViewHolder.ll_space.setLayoutParams(params);
                        emptyViewHolder.ll_space.setVisibility(View.VISIBLE);
                        emptyViewHolder.iv_bottom.setVisibility(View.GONE);
                    }

                }
                break;
            }
        }

    }

    /**
     * mainPos is the index of the tapped rating in the entry's feedback master list. A negative
     * value opens the sheet with nothing preselected, and its inner controls stay unset until a
     * rating is tapped inside the sheet.
     */
    private void bottomSheetFeedback(DashboardResult.Dashboard dashboardFeedback, int mainPos) {
        BottomSheetDialog dialog = new BottomSheetDialog(dashboardActivity, R.style.SheetDialog);
        // Kept in a field so closeBottomView can cancel the most recent sheet. Opening another
        // sheet replaces the reference.
        bottomSheerDialog = dialog;
        View view = dashboardActivity.getLayoutInflater().inflate(R.layout.row_feedback_exploremenu_bottomview, null);

        TextView tv_feedback_title = view.findViewById(R.id.tv_feedback_title);
        tv_feedback_title.setText(LangUtils.checkLangKey(dashboardActivity, dashboardFeedback.getTitle_text()));
        TextView tv_feedback_padding = view.findViewById(R.id.tv_feedback_padding);
        ImageView iv_feedback_close = view.findViewById(R.id.iv_feedback_close);
        TextView tv_feedback_name = view.findViewById(R.id.tv_feedback_name);
        // The greeting uses the employee name from the details preference JSON, wrapped as "Hey
        // <name>!".
        tv_feedback_name.setText("Hey " + LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_name") + "!");
        // Runs for each rating chosen in the sheet: once directly for mainPos below, and again for
        // taps in the sheet's own list. Each run looks up the inner views from the same inflated
        // view and sets them up for the chosen master.
        FeedBackAdapter.CalBackListener feedbackListener = (master, selectedPos) -> {
            TextView tv_feedback_sub_title = view.findViewById(R.id.tv_feedback_sub_title);
            TagContainerLayout tcl_feedback = view.findViewById(R.id.tcl_feedback);
            EditText et_feedback_comments = view.findViewById(R.id.et_feedback_comments);
            Button btn_feedback_submit = view.findViewById(R.id.btn_feedback_submit);
            btn_feedback_submit.setText(LangUtils.getLangData("submit"));
            // Submit is enabled while the comment has non-blank text. With a blank comment, it
            // stays enabled only while a suggestion tag is selected; otherwise it is disabled and
            // grey.
            et_feedback_comments.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().trim().length() > 0) {
                        btn_feedback_submit.setEnabled(true);
                        btn_feedback_submit.setBackgroundResource(R.drawable.rectangle_corner_new_dashboard);
                    } else {
                        if (tcl_feedback.getSelectedTagViewPositions().size() > 0) {
                            btn_feedback_submit.setEnabled(true);
                            btn_feedback_submit.setBackgroundResource(R.drawable.rectangle_corner_new_dashboard);
                        } else {
                            btn_feedback_submit.setEnabled(false);
                            btn_feedback_submit.setBackgroundResource(R.drawable.rectangle_corner_new_dashboard_gray);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // With suggestions, submit starts disabled until a tag is tapped or a comment is
            // typed. Without suggestions, or with a null master, submit is enabled at once, so a
            // plain rating can be sent.
            if (master != null && master.getSuggestions().size() > 0) {
                tv_feedback_padding.setVisibility(View.GONE);
                tv_feedback_sub_title.setVisibility(View.VISIBLE);
                tv_feedback_sub_title.setText(master.getSuggestion_title());
                btn_feedback_submit.setVisibility(View.VISIBLE);
                btn_feedback_submit.setEnabled(false);
                btn_feedback_submit.setBackgroundResource(R.drawable.rectangle_corner_new_dashboard_gray);
                tcl_feedback.setVisibility(View.VISIBLE);
                // Tags are added in suggestion order, so tag position i matches suggestion i.
                // Submit relies on this when it turns the selected tag position into a suggestion
                // id.
                final List<String> tagArrays = new ArrayList<>();
                for (int i = 0; i < master.getSuggestions().size(); i++) {
                    tagArrays.add(master.getSuggestions().get(i).getName());
                }
                tcl_feedback.setTags(tagArrays, true);
                tcl_feedback.setIsTagViewSelectable(true);
                tcl_feedback.setOnTagClickListener(new TagView.OnTagClickListener() {
                    @Override
                    public void onTagClick(int position, String text) {
                        // Single selection: every tag is deselected first, then the tapped one is
                        // selected. Any tag tap leaves submit enabled.
                        for (int i = 0; i < tagArrays.size(); i++) {
                            tcl_feedback.deselectTagView(i, dashboardActivity.getResources().getColor(R.color.white), dashboardActivity.getResources().getColor(R.color.w_text_color));
                        }
                        if (!tcl_feedback.isTagSelect(position)) {
                            tcl_feedback.selectTagView(position, dashboardActivity.getResources().getColor(R.color.w_color_dark_blue), dashboardActivity.getResources().getColor(R.color.white));
                        }

                        btn_feedback_submit.setEnabled(true);
                        btn_feedback_submit.setBackgroundResource(R.drawable.rectangle_corner_new_dashboard);
                    }

                    @Override
                    public void onSelectedTagDrag(int position, String text) {

                    }

                    @Override
                    public void onTagCrossClick(int position) {

                    }

                    @Override
                    public void onTagLongClick(int position, String text) {

                    }
                });

            } else {
                tv_feedback_padding.setVisibility(View.VISIBLE);
                tv_feedback_sub_title.setVisibility(View.GONE);
                tcl_feedback.setVisibility(View.GONE);
                btn_feedback_submit.setVisibility(View.VISIBLE);
                btn_feedback_submit.setEnabled(true);
                btn_feedback_submit.setBackgroundResource(R.drawable.rectangle_corner_new_dashboard);
            }
            // A comment flag of 1 shows the comment box and clears text left from an earlier
            // rating. Other values hide it, so the posted comment is empty unless text was typed
            // earlier.
            if (master.getCommentFlag() == 1) {
                et_feedback_comments.setVisibility(View.VISIBLE);
                et_feedback_comments.setText("");
            } else {
                et_feedback_comments.setVisibility(View.GONE);
            }

            // Posts rating_id, the trimmed comment and, when a tag is selected, the suggestion id
            // at the first selected tag position. If building the object throws, the error is
            // logged and the request still goes out with what was put. This handler does not close
            // the sheet.
            btn_feedback_submit.setOnClickListener(view1 -> {
                JSONObject object = new JSONObject();
                try {
                    object.put("rating_id", master.getId());
                    object.put("comment", et_feedback_comments.getText().toString().trim());
                    if (tcl_feedback.getSelectedTagViewPositions().size() > 0) {
                        object.put("suggestion_id", master.getSuggestions().get(tcl_feedback.getSelectedTagViewPositions().get(0)).getId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dashboardActivity.callPostData("api/add_employee_daily_feedback", object, true, false);
            });
        };
        RecyclerView rv_dashboard_feedbackMenu = view.findViewById(R.id.rv_dashboard_feedbackMenu);
        // The sheet's list uses the same masters, true as the third argument and the listener
        // above. It is told that mainPos is selected before the adapter is attached.
        FeedBackAdapter feedBackAdapter = new FeedBackAdapter(dashboardActivity, dashboardFeedback.getFeedbackMaster(), true, feedbackListener);
        rv_dashboard_feedbackMenu.setLayoutManager(new LinearLayoutManager(dashboardActivity, RecyclerView.HORIZONTAL, false));
        feedBackAdapter.setSelectedPosition(mainPos);
        rv_dashboard_feedbackMenu.setAdapter(feedBackAdapter);

        // Runs the listener directly, so the sheet opens already set up for the rating tapped on
        // the dashboard row.
        if (mainPos >= 0) {
            feedbackListener.onclicked(dashboardFeedback.getFeedbackMaster().get(mainPos), mainPos);
        }

        dialog.setContentView(view);
        dialog.show();
        iv_feedback_close.setOnClickListener(view14 -> closeBottomView());
    }

    /**
     * Null until the first feedback sheet opens. It then holds the latest sheet.
     */
    private BottomSheetDialog bottomSheerDialog;

    /**
     * Does nothing before any sheet exists or when the latest one is already hidden. cancel() also
     * fires the dialog's cancel handling before dismissing, unlike dismiss(). The method is
     * public, so code outside the adapter can close the sheet.
     */
    public void closeBottomView() {
        if (bottomSheerDialog != null && bottomSheerDialog.isShowing()) {
            bottomSheerDialog.cancel();
        }
    }

    /**
     * Shows iamOffData in a ListDialog and reads the chosen index from the same shared list, so a
     * rebind while the dialog is open changes what that index means. After dismissing, the data
     * type picks the action: overtime_compoff redirects with the entry's default date, the six off
     * types go to the host through iamOffcallBack, compoff_with_workday opens
     * ApplyCompoffActivity, leave opens ApplyLeaveActivity, and other types do nothing.
     */
    private void performIamOffOperation() {
        new ListDialog(dashboardActivity, "Do you want to apply?", iamOffData, new DialogCallBackClickListener() {
            @Override
            public void onSelect(DialogInterface dialog, int position) {
                dialog.dismiss();
                switch (iamOffData.get(position).getDataType()) {
                    case "overtime_compoff":
                        ProjectUtils.redirect(dashboardActivity, 0, 0, iamOffData.get(position).getDataType(), "DASHBOARD", iamOffData.get(position).getDefaultDate());
                        break;
                    case "marketoff":
                    case "absentoff":
                    case "compensate":
                    case "week_off":
                    case "holiday":
                    case "dynamic_im_off":
                        iamOffcallBack.iamOffCallbackListener(iamOffData.get(position));
                        break;

                    case "compoff_with_workday":
                        Intent compoff = new Intent(dashboardActivity, ApplyCompoffActivity.class);
                        compoff.putExtra("FROM", "HOME");
                        dashboardActivity.startActivity(compoff);
                        break;

                    case "leave":
                        Intent leave = new Intent(dashboardActivity, ApplyLeaveActivity.class);
                        leave.putExtra("UPDATE_DASHBOARD", "UPDATE_DASHBOARD");
                        dashboardActivity.startActivity(leave);
                        break;
                }
            }
        }).show();
    }

    /**
     * The whole body sits in one try, so a runtime failure such as a session index outside the
     * list is logged and the tap ends silently. With a current session, the session context is
     * stored first. A disabled check-in then does nothing, and an existing check-in shows the
     * already-checked-in alert.
     */
    private void performCheckInOperation(final int position, int[] selectionPosition) {
        try {
            if (selectionPosition[0] >= 0) {
                LanvitiaApplication.lanvitiaSessionManager.setAttendanceTypeList(attendanceTypeList);
                LanvitiaApplication.lanvitiaSessionManager.setDashboard(mDashboardList.get(position));
                LanvitiaApplication.lanvitiaSessionManager.setSessionPosition(selectionPosition[0]);
                final DashboardResult.Session currentSessionClick = mDashboardList.get(position).getSessions().get(selectionPosition[0]);
                if (ProjectUtils.checkCheckInEnable(currentSessionClick)) {
                    if (ProjectUtils.isCheckedIn(currentSessionClick)) {
                        String errorAlert = dashboardActivity.getString(R.string.adp_home_check_in_already_alert);
                        NativeUtils.commonHepAlert(dashboardActivity, errorAlert, false);
                    } else {
                        // A check-in questions flag of 1 shows CheckInQuestionsDialog first. The
                        // chosen index is stored in the session manager before the check-in screen
                        // opens, and closing the dialog another way starts nothing.
                        if (LanvitiaApplication.lanvitiaSessionManager.getCheckInQueFlag() == 1) {
                            CheckInQuestionsDialog checkInDialog = new CheckInQuestionsDialog(dashboardActivity, new DialogCallBackClickListener() {
                                @Override
                                public void onSelect(DialogInterface dialog, int position) {
                                    dialog.dismiss();
                                    LanvitiaApplication.lanvitiaSessionManager.setQuestionSelection(position);
                                    callCheckInActivity(currentSessionClick);
                                }
                            });
                            checkInDialog.show();
                        } else {
                            callCheckInActivity(currentSessionClick);
                        }
                    }
                }
            } else if (selectionPosition[1] >= 0) {
                // Early tap: the alert quotes the check-in time minus the early grace seconds. A
                // check-in time of 10:30 with a 600-second grace gives 10:20. A parse failure
                // leaves endCal at the current time before the subtraction.
                DashboardResult.Session currentSessionCheckIn = mDashboardList.get(position).getSessions().get(selectionPosition[1]);
                Calendar currentCal = Calendar.getInstance();
                Calendar endCal = Calendar.getInstance();
                try {
                    currentCal.setTime(LanvitiaConstant.commonFormat.parse(currentSessionCheckIn.getCheckInTime()));
                    endCal.setTime(LanvitiaConstant.commonFormat.parse(currentSessionCheckIn.getCheckInTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                endCal.add(Calendar.SECOND, -currentSessionCheckIn.getEarlyGraceTime());
                String errorAlert = dashboardActivity.getString(R.string.adp_home_check_in_time_alert) + " " + NativeUtils.getTimeFromCalendar(endCal);
                NativeUtils.commonHepAlert(dashboardActivity, errorAlert, false);
            } else {
                // Neither index is set: the already-checked-in alert is shown.
                String errorAlert = dashboardActivity.getString(R.string.adp_home_check_in_already_alert);
                NativeUtils.commonHepAlert(dashboardActivity, errorAlert, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens check-in mode in CameraActivity, with front camera and human-image extras, when the
     * session's selfie flag is 1, and CheckInActivity otherwise. The daily activity flag and id
     * are added only when setDailyActivityFlag gave a check-in flag of 1. Both callers store the
     * session context in the session manager before calling this.
     */
    private void callCheckInActivity(DashboardResult.Session currentSessionClick) {
        if (currentSessionClick.getCheckInSelfieFlag() == 1) {
            Intent checkInIntent = new Intent(dashboardActivity, CameraActivity.class);
            checkInIntent.putExtra("FROM", "check_in");
            checkInIntent.putExtra("IS_FRONT", true);
            checkInIntent.putExtra("IS_HUMAN_IMAGE", true);
            if (dailyActivityCheckInFlag == 1) {
                checkInIntent.putExtra("DAILY_ACTIVITY_CHECKIN_FLAG", dailyActivityCheckInFlag);
                checkInIntent.putExtra("DAILY_ACTIVITY_CHECKIN_ID", dailyActivityCheckInActivityId);
            }
            dashboardActivity.startActivity(checkInIntent);
        } else {
            Intent checkInIntent = new Intent(dashboardActivity, CheckInActivity.class);
            checkInIntent.putExtra("FROM", "check_in");
            if (dailyActivityCheckInFlag == 1) {
                checkInIntent.putExtra("DAILY_ACTIVITY_CHECKIN_FLAG", dailyActivityCheckInFlag);
                checkInIntent.putExtra("DAILY_ACTIVITY_CHECKIN_ID", dailyActivityCheckInActivityId);
            }
            dashboardActivity.startActivity(checkInIntent);
        }
    }

    /**
     * Compares the entry type with case-sensitive equals in a fixed order, and the first match
     * wins. Anything not listed, such as "Slider" with a capital S, yields -1, which inflates the
     * empty layout and binds nothing.
     */
    @Override
    public int getItemViewType(int position) {
        if (mDashboardList.get(position).getType().equals("attendance")) {
            return TYPE_ATTENDANCE;
        } else if (mDashboardList.get(position).getType().equals("tl_activity")) {
            return TYPE_TL;
        } else if (mDashboardList.get(position).getType().equals("announcements")) {
            return TYPE_ANNOUNCEMENT;
        } else if (mDashboardList.get(position).getType().equals("quick_links")) {
            return TYPE_EXPLORER;
        } else if (mDashboardList.get(position).getType().equals("session_attendance")) {
            return SESSION_ATTENDANCE;
        } else if (mDashboardList.get(position).getType().equals("slider")) {
            return SLIDERS;
        } else if (mDashboardList.get(position).getType().equals("refer_max")) {
            return TYPE_REFER_MAX;
        } else if (mDashboardList.get(position).getType().equals("loan_integration")) {
            return TYPE_LOAN_INTEGRATION;
        } else if (mDashboardList.get(position).getType().equals("sos_banners")) {
            return TYPE_SOS_BANNER;
        } else if (mDashboardList.get(position).getType().equals("profile_section")) {
            return TYPE_PROFILE_STATUS;
        } else if (mDashboardList.get(position).getType().equals("feedback")) {
            return TYPE_FEEDBACK;
        } else if (mDashboardList.get(position).getType().equals("big_slider")) {
            return SLIDERS_LARGE;
        } else if (mDashboardList.get(position).getType().equals("digital_supervisor")) {
            return TYPE_DIGITAL_SUPERVISOR;
        } else if (mDashboardList.get(position).getType().equals("SPACE") || mDashboardList.get(position).getType().equals("SPACE_IMAGE")) {
            return TYPE_SPACE;
        } else {
            return -1;
        }
    }


    @Override
    public int getItemCount() {
        // Every entry gets a row, including entries with unknown types, which show the empty
        // layout.
        return mDashboardList.size();
    }

    /**
     * Holder for the session_attendance card. Its button labels are localised once, at creation,
     * through LangUtils, not on each bind.
     */
    public class SessionAddentanceViewHolder extends RecyclerView.ViewHolder {
        TextView tv_check_out;
        TextView tv_check_in;
        LinearLayout ll_alert;
        TextView tv_alert;
        TextView tv_session_name;
        TextView tv_from_title_from_date;
        TextView tv_to_title_to_date;
        LinearLayout cv_parent;


        private SessionAddentanceViewHolder(View view) {
            super(view);
            tv_check_out = view.findViewById(R.id.tv_check_out);
            tv_check_in = view.findViewById(R.id.tv_check_in);
            ll_alert = view.findViewById(R.id.ll_alert);
            tv_alert = view.findViewById(R.id.tv_alert);
            tv_session_name = view.findViewById(R.id.tv_session_name);
            tv_from_title_from_date = view.findViewById(R.id.tv_from_title_from_date);
            tv_to_title_to_date = view.findViewById(R.id.tv_to_title_to_date);
            cv_parent = view.findViewById(R.id.cv_parent);
            tv_check_in.setText(LangUtils.getLangData("check_in"));
            tv_check_out.setText(LangUtils.getLangData("check_out"));
        }
    }

    // AttendanceViewHolder
    public class AttendanceViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_off, tv_check_in, tv_check_out;
        private ImageView iv_employee_image;
        LinearLayout ll_attendance;
        LinearLayout ll_check_in;
        private TextView tv_alert;
        TextView tv_lbl_hello;
        TextView tv_emp_id;
        private TextView tv_time_name;
        private TextView tv_time_markattendance;
        FrameLayout fl_attendance;
        private TextView tv_time, tv_employee_name;
        private ImageView iv_attendance_lefticon;
        LinearLayout ll_profile_background, ll_time;
        LinearLayout ll_home_parent, ll_check_out;
        private TextView tv_break_in, tv_break_out;
        LinearLayout ll_break_in_out;

        private AttendanceViewHolder(View item) {
            super(item);
            iv_attendance_lefticon = item.findViewById(R.id.iv_attendance_lefticon);
            tv_employee_name = item.findViewById(R.id.tv_employee_name);
            tv_lbl_hello = item.findViewById(R.id.tv_lbl_hello);
            tv_time = item.findViewById(R.id.tv_time);
            tv_off = item.findViewById(R.id.tv_off);
            tv_check_in = item.findViewById(R.id.tv_check_in);
            tv_check_out = item.findViewById(R.id.tv_check_out);
            iv_employee_image = item.findViewById(R.id.iv_employee_image);
            ll_attendance = item.findViewById(R.id.ll_attendance);
            ll_check_in = item.findViewById(R.id.ll_check_in);
            tv_alert = item.findViewById(R.id.tv_alert);
            tv_time_name = item.findViewById(R.id.tv_time_name);
            tv_time_markattendance = item.findViewById(R.id.tv_time_markattendance);
            ll_time = item.findViewById(R.id.ll_time);
            fl_attendance = item.findViewById(R.id.fl_attendance);
            tv_emp_id = item.findViewById(R.id.tv_emp_id);
            ll_check_out = item.findViewById(R.id.ll_check_out);
            ll_home_parent = item.findViewById(R.id.ll_home_parent);
            ll_profile_background = item.findViewById(R.id.ll_profile_background);
            tv_break_in = item.findViewById(R.id.tv_break_in);
            tv_break_out = item.findViewById(R.id.tv_break_out);
            ll_break_in_out = item.findViewById(R.id.ll_break_in_out);

            // Fixed labels are set once per holder. The attendance bind replaces tv_check_in's
            // text with the mark_attendance text when bulk attendance is on.
            tv_check_in.setText(LangUtils.getLangData("check_in"));
            tv_check_out.setText(LangUtils.getLangData("check_out"));
            tv_off.setText(LangUtils.getLangData("im_off"));
            tv_time_markattendance.setText(LangUtils.getLangData("mark_attendance"));
            tv_lbl_hello.setText(LangUtils.getLangData("tv_lbl_hello"));
        }
    }

    // DetailsViewHolder
    public class DetailsViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rv_dashboard_explore;
        LinearLayout ll_announcement_header;
        TextView tv_header;
        ImageView iv_announ_title_img;
        ImageView iv_shadow;

        private DetailsViewHolder(View item) {
            super(item);
            rv_dashboard_explore = item.findViewById(R.id.rv_dashboard_explore);
            ll_announcement_header = item.findViewById(R.id.ll_announcement_header);
            tv_header = item.findViewById(R.id.tv_header);
            iv_announ_title_img = item.findViewById(R.id.iv_announ_title_img);
            iv_shadow = item.findViewById(R.id.iv_shadow);
            // The announcement row hides the shared layout's shadow, while ExploreMenuViewHolder
            // shows it.
            iv_shadow.setVisibility(View.GONE);
        }
    }

    // ExploreMenuViewHolder
    public class ExploreMenuViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rv_dashboard_explore;
        LinearLayout ll_quick_links;
        ImageView iv_quick;
        TextView tv_quick;
        TextView tv_sub_header;
        ImageView iv_shadow ;

        private ExploreMenuViewHolder(View item) {
            super(item);
            rv_dashboard_explore = item.findViewById(R.id.rv_dashboard_explore);
            ll_quick_links = item.findViewById(R.id.ll_quick_links);
            iv_quick = item.findViewById(R.id.iv_quick);
            tv_quick = item.findViewById(R.id.tv_quick);
            tv_sub_header = item.findViewById(R.id.tv_sub_header);
            iv_shadow = item.findViewById(R.id.iv_shadow);
            iv_shadow.setVisibility(View.VISIBLE);
            ll_quick_links.setOnClickListener(v -> {
                // A tap that arrives while the holder has no adapter position would otherwise
                // index the list with -1. The listener acts only when tlExplore is set with a
                // non-empty type. help_desk logs a popup event and hands off to
                // iamOffcallBack.callHelpDesk; any other type logs a click and redirects under
                // QUICKLINKS with tlExplore's url, option type and title.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                if (tlExplore != null && !tlExplore.getType().isEmpty()) {
                    switch (tlExplore.getType()) {
                        case "help_desk": {
                            ProjectUtils.callEventLog(dashboardActivity, mDashboardList.get(getAdapterPosition()).getType(), tlExplore.getType(), "", "popup");
                            iamOffcallBack.callHelpDesk(tlExplore, mDashboardList.get(getAdapterPosition()).getType());
                            break;
                        }
                        default: {
                            ProjectUtils.callEventLog(dashboardActivity, mDashboardList.get(getAdapterPosition()).getType(), tlExplore.getType(), "", "click");
                            ProjectUtils.redirect(dashboardActivity, 0, 0, tlExplore.getType(), "QUICKLINKS", tlExplore.getUrl(), tlExplore.getOptionType(), tlExplore.getTitle());
                            break;
                        }
                    }
                }
            });
        }
    }

    // TLActivityViewHolder
    public class TLActivityViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rv_dashboard_my_team;
        LinearLayout ll_my_team;
        ImageView iv_my_team;
        TextView tv_my_team;
        TextView tv_sub_header;
        ImageView iv_shadow;

        private TLActivityViewHolder(View item) {
            super(item);
            rv_dashboard_my_team = item.findViewById(R.id.rv_dashboard_my_team);
            ll_my_team = item.findViewById(R.id.ll_my_team);
            iv_my_team = item.findViewById(R.id.iv_my_team);
            tv_my_team = item.findViewById(R.id.tv_my_team);
            tv_sub_header = item.findViewById(R.id.tv_sub_header);
            iv_shadow = item.findViewById(R.id.iv_shadow);
            // The TL row shows the shadow, like the quick_links row.
            iv_shadow.setVisibility(View.VISIBLE);
        }
    }


    public class SmallSliderViewHolder extends RecyclerView.ViewHolder {
        ViewPager vp_slider_dummy, vp_slider;
        WormDotsIndicator dots_indicator;

        private SmallSliderViewHolder(View item) {
            super(item);
            vp_slider_dummy = item.findViewById(R.id.vp_slider_dummy);
            vp_slider = item.findViewById(R.id.vp_slider);
            dots_indicator = item.findViewById(R.id.dots_indicator);
            // The dots indicator gets 10 dp of horizontal padding on each side.
            dots_indicator.setPadding((int) DeviceUtils.dp2px(dashboardActivity, 10), 0, (int) DeviceUtils.dp2px(dashboardActivity, 10), 0);
            // Swap in a custom scroller to control the page change animation
            try {
                Field mScroller;
                // Reflection sets ViewPager's private mScroller field on vp_slider only, which
                // changes how setCurrentItem calls such as the auto-advance animate. If the field
                // cannot be found or set, the error is logged and the pager keeps its standard
                // scroller.
                mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                ViewPagerScroller scroller = new ViewPagerScroller(vp_slider.getContext());
                mScroller.set(vp_slider, scroller);
            } catch (Exception e) {
                NativeUtils.ErrorLog("Slider Scroll", "Error");
            }
        }
    }

    public class LargeSliderViewHolder extends RecyclerView.ViewHolder {
        ViewPager vp_slider;
        RecyclerView rv_indicator;

        private LargeSliderViewHolder(View item) {
            super(item);
            vp_slider = item.findViewById(R.id.vp_slider);
            rv_indicator = item.findViewById(R.id.rv_indicator);
            // The indicator list scrolls horizontally and uses the application context for its
            // layout manager. Its adapter is attached later, on the first multi-slide bind.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(dashboardActivity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            rv_indicator.setLayoutManager(linearLayoutManager);
            rv_indicator.setItemAnimator(new DefaultItemAnimator());

            try {
                Field mScroller;
                // Same scroller swap as the small slider, with the same logged fallback to the
                // standard scroller.
                mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                ViewPagerScroller scroller = new ViewPagerScroller(vp_slider.getContext());
                mScroller.set(vp_slider, scroller);
            } catch (Exception e) {
                NativeUtils.ErrorLog("Slider Scroll", "Error");
            }
        }
    }

    /**
     * The three banner holders hold only iv_banner. Sizing and image loading happen after layout,
     * in onBindViewHolder.
     */
    public class ReferMaxViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_banner;

        public ReferMaxViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_banner = itemView.findViewById(R.id.iv_banner);
        }
    }

    public class LoanViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_banner;

        public LoanViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_banner = itemView.findViewById(R.id.iv_banner);
        }
    }

    public class SosBannerViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_banner;

        public SosBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_banner = itemView.findViewById(R.id.iv_banner);
        }
    }

    public class FeedbackViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rv_dashboard_feedbackMenu;
        private TextView tv_feedback_title;

        public FeedbackViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_feedback_title = itemView.findViewById(R.id.tv_feedback_title);
            rv_dashboard_feedbackMenu = itemView.findViewById(R.id.rv_dashboard_feedbackMenu);
        }
    }

    /**
     * The profile and digital supervisor rows share the progress ring and a clickable ll_content
     * that redirects on tap. All styling is applied at bind time.
     */
    public class ProfileStatusViewHolder extends RecyclerView.ViewHolder {
        CircularProgressBar cpb_progress_countdown;
        TextView tv_dash_profile_desc;
        TextView tv_dash_profile_title;
        LinearLayout ll_content;

        public ProfileStatusViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_content = itemView.findViewById(R.id.ll_content);
            cpb_progress_countdown = itemView.findViewById(R.id.cpb_progress_countdown);
            tv_dash_profile_desc = itemView.findViewById(R.id.tv_dash_profile_desc);
            tv_dash_profile_title = itemView.findViewById(R.id.tv_dash_profile_title);
        }
    }

    public class DigitalSupervisorViewHolder extends RecyclerView.ViewHolder {
        CircularProgressBar cpb_progress_countdown;
        TextView tv_title;
        TextView tv_status;
        LinearLayout ll_content;

        public DigitalSupervisorViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_content = itemView.findViewById(R.id.ll_content);
            cpb_progress_countdown = itemView.findViewById(R.id.cpb_progress_countdown);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_status = itemView.findViewById(R.id.tv_status);
        }
    }

    /**
     * Built for TYPE_SPACE and for unknown types. Only TYPE_SPACE rows configure it, so a row with
     * an unknown type shows the layout's default state.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_space;
        ImageView iv_bottom;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_space = itemView.findViewById(R.id.ll_space);
            iv_bottom = itemView.findViewById(R.id.iv_bottom);

        }
    }


    /**
     * Implemented by the host. iamOffCallbackListener receives the chosen entry for the off types
     * handed back from performIamOffOperation, and callHelpDesk receives a help_desk quick link
     * plus the row type.
     */
    public interface IamOffcallBack {
        void iamOffCallbackListener(ListDialogResponse data);

        void callHelpDesk(DashboardResult.ExploreList templist, String type);
    }


    /**
     * Used by the loan and SOS banners and also passed to ProjectUtils.sliderIntent. The loan
     * banner sends the entry's loan module string, and the SOS banner sends the entry type plus
     * the banner's reference and reference type.
     */
    public interface AvailLoanCallbacks {
        void createAvailEmployees(String data);

        void cancelLoan(String data);

        void callInternalApi(String data, String from);

        void makeCall(String data);

        void clickSosBanner(String type, String reference, String referenceType);
    }

    // Slider click listener

    private SlidingImage_Adapter.SliderClickListener sliderClickListener = (slider, sliderType) -> {
        // Runs when a slide is tapped and reads dashboardActivity and availLoanCallbacks at that
        // moment. The constructor has set both by then, even though this initialiser runs before
        // the constructor body.
        ProjectUtils.sliderIntent(dashboardActivity, slider, sliderType, availLoanCallbacks);
    };
}
