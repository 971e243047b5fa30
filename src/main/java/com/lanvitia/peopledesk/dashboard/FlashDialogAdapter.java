/*
 * Shows a list of "flash" prompts in a dialog, one RecyclerView row per item, for attendance
 * check-in/check-out, surveys, courses and digital supervisor tasks. getItemViewType maps each
 * item's type string to a view type, onCreateViewHolder inflates a shared row layout for the four
 * known types, and onBindViewHolder refills that row's container with freshly inflated sub rows on
 * every bind. Attendance rows read the first shift's sessions through ProjectUtils to pick which
 * button or alert to show. Before a check-in or check-out screen is opened, the chosen shift,
 * session index and attendance type list are written to the application's session manager. The
 * daily activity flags set through setDailyActivityFlag change where check-out goes and which
 * extras check-in carries.
 */
package com.lanvitia.peopledesk.dashboard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.app.LanvitiaApplication;
import com.lanvitia.peopledesk.camera.CameraActivity;
import com.lanvitia.peopledesk.checkin.CheckInActivity;
import com.lanvitia.peopledesk.checkin.CheckInQuestionsDialog;
import com.lanvitia.peopledesk.digitalsupervisor.DSTaskActivity;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.models.dashboard.DashboardResult;
import com.lanvitia.peopledesk.models.dashboard.FlashListResponse;
import com.lanvitia.peopledesk.mytab.dailyactivity.DailyActivityListActivity;
import com.lanvitia.peopledesk.utils.DeviceUtils;
import com.lanvitia.peopledesk.utils.LanvitiaConstant;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Adapter over the flash list passed in by the caller; the list is held by reference and is
 * indexed by adapter position in every bind and click handler.
 */
public class FlashDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity context;
    List<FlashListResponse.FlashList> flashLists;
    /**
     * View type codes returned by getItemViewType; any value outside 0 to 3 (in practice -1) falls
     * through to the empty row.
     */
    private final int TYPE_ATTENDANCE = 0;
    private final int TYPE_SURVEY = 1;
    private final int TYPE_DIGITAL_SUPERVISOR = 2;
    private final int TYPE_Q_PEDIA = 3;

    /**
     * Attendance types handed to the session manager just before a check-in or check-out screen is
     * launched, so those screens can read them from there.
     */
    List<DashboardResult.AttendanceType> attendanceTypeList = new ArrayList<>();
    /**
     * All three daily activity values start at -1, which takes neither daily activity branch until
     * setDailyActivityFlag supplies real values.
     */
    private int dailyActivityCheckInFlag = -1;
    private int dailyActivityCheckOutFlag = -1;
    private int dailyActivityCheckInActivityId = -1;

    /**
     * Keeps the activity for inflating rows, building intents and starting screens, and stores
     * both lists as given rather than copying them.
     */
    public FlashDialogAdapter(Activity context, List<FlashListResponse.FlashList> flashLists
            , List<DashboardResult.AttendanceType> attendanceTypeList) {
        this.context = context;
        this.flashLists = flashLists;
        this.attendanceTypeList = attendanceTypeList;
    }

    /**
     * The click handlers read these fields when they fire, not at bind time, so a call made after
     * binding still affects later taps without a rebind.
     */
    public void setDailyActivityFlag(int dailyActivityCheckInFlag
            , int dailyActivityCheckOutFlag, int dailyActivityCheckInActivityId) {
        this.dailyActivityCheckInFlag = dailyActivityCheckInFlag;
        this.dailyActivityCheckOutFlag = dailyActivityCheckOutFlag;
        this.dailyActivityCheckInActivityId = dailyActivityCheckInActivityId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder vh;
        // All four known types share row_flash_main and AttendanceViewHolder; the bind step
        // decides per type which parts of that row are visible.
        if (viewType == TYPE_ATTENDANCE || viewType == TYPE_SURVEY || viewType == TYPE_DIGITAL_SUPERVISOR
                || viewType == TYPE_Q_PEDIA) {
            View v = inflater.inflate(R.layout.row_flash_main, parent, false);
            vh = new AttendanceViewHolder(v);
        } else {
            // unknown flash types get an empty row
            View v = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            vh = new EmptyViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the same type mapping used at creation, so the holder casts below match
        // what onCreateViewHolder built; for -1 no case matches and the empty row stays blank.
        switch (getItemViewType(position)) {
            case TYPE_ATTENDANCE:
                AttendanceViewHolder attendanceViewHolder = (AttendanceViewHolder) holder;
                attendanceViewHolder.tv_name.setText("Hey " + flashLists.get(position).getEmpName() + "!");
                // A subType of "Y" shows the shift and action block; any other value, including a
                // different case such as "y", hides the title and content area and shows only the
                // greeting.
                if (!flashLists.get(position).getSubType().equals("Y")) {
                    attendanceViewHolder.tv_title.setVisibility(View.GONE);
                    attendanceViewHolder.rl_content.setVisibility(View.GONE);
                } else {
                    List<FlashListResponse.Content> content = flashLists.get(position).getContent();
                    List<DashboardResult.Dashboard> shifts = flashLists.get(position).getShits();
                    // Holders are recycled, so sub rows added by an earlier bind must be cleared
                    // first, or they would pile up under this item.
                    attendanceViewHolder.ll_parent.removeAllViews();
                    attendanceViewHolder.tv_title.setPadding(0, 0, 0, (int) DeviceUtils.dp2px(context, 10));
                    for (int i = 0; i < content.size(); i++) {
                        View view = LayoutInflater.from(context).inflate(R.layout.row_flash_sub, null);
                        // The same title view is written once per content entry, so after the loop
                        // it shows the last entry's title.
                        attendanceViewHolder.tv_title.setText(content.get(i).getContentTitle());
                        TextView tv_content_title = view.findViewById(R.id.tv_content_title);
                        TextView tv_content_desc = view.findViewById(R.id.tv_content_desc);
                        TextView tv_action = view.findViewById(com.qcollect.R.id.tv_action);
                        TextView tv_action_checkout = view.findViewById(R.id.tv_action_checkout);
                        TextView tv_alert = view.findViewById(R.id.tv_alert);
                        LinearLayout llSubParent = view.findViewById(R.id.ll_sub_parent);

                        // mutate() gives this row its own drawable state, so setting the colour
                        // and corner radius here does not change other views that load the same
                        // drawable resource.
                        GradientDrawable shape = (GradientDrawable) context.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
                        shape.setColor(ContextCompat.getColor(context, R.color.sv_bg));
                        shape.setCornerRadius(12);
                        shape.setStroke(0, 0);
                        llSubParent.setBackground(shape);

                        // Each pass overwrites the same two views, so with several shifts only the
                        // last shift's name and time range remain; with no shifts the views keep
                        // their layout defaults.
                        for (int j = 0; j < shifts.size(); j++) {
                            DashboardResult.Dashboard dashboard = shifts.get(j);
                            tv_content_title.setText(dashboard.getShiftName());
                            tv_content_desc.setText("Shift Time : " + NativeUtils.getParseTime(dashboard.getStartTime()).toUpperCase()
                                    + " - " + NativeUtils.getParseTime(dashboard.getEndTime()).toUpperCase());
                        }
                        // A non-empty content description replaces the shift time text set just
                        // above.
                        if (!content.get(i).getContentDescription().equals("")) {
                            tv_content_desc.setVisibility(View.VISIBLE);
                            tv_content_desc.setText(content.get(i).getContentDescription());
                        }

                        // Only the first shift's sessions decide the buttons; when there are no
                        // shifts the action views keep their layout defaults and get no click
                        // handlers.
                        if (flashLists.get(position).getShits().size() > 0) {
                            // Index 0 of the result is used as the session to act on when it is at
                            // least 0; index 1 is used only in the click handler, as the session
                            // whose check-in time is shown in the "too early" alert.
                            int[] selectionPosition = ProjectUtils.checkSession(flashLists.get(position).getShits().get(0).getSessions());
                            NativeUtils.ErrorLog("selectionPosition", " selectionPosition " + selectionPosition[0] + " " + selectionPosition[1]);
                            // Visibility tree for a selected session: check-in not enabled shows
                            // nothing; enabled but not yet checked in shows the check-in button;
                            // checked in and check-out enabled shows either the check-out button
                            // or, once checked out, the alert; checked in without check-out
                            // enabled shows nothing.
                            if (selectionPosition[0] >= 0) {
                                DashboardResult.Session session = flashLists.get(position).getShits().get(0).getSessions().get(selectionPosition[0]);
                                if (ProjectUtils.checkCheckInEnable(session)) {
                                    if (ProjectUtils.isCheckedIn(session)) {
                                        if (ProjectUtils.checkCheckOutEnable(session)) {
                                            if (ProjectUtils.isCheckedOut(session)) {
                                                tv_action.setVisibility(View.GONE);
                                                tv_action_checkout.setVisibility(View.GONE);
                                                tv_alert.setVisibility(View.VISIBLE);
                                                tv_alert.setText(context.getString(R.string.row_home_checkout_for_that_day));
                                            } else {
                                                tv_action.setVisibility(View.GONE);
                                                tv_alert.setVisibility(View.GONE);
                                                tv_action_checkout.setVisibility(View.VISIBLE);
                                                // An empty button label leaves the layout's default
                                                // text in place instead of blanking the button.
                                                if (!content.get(i).getContentButton().equals("")) {
                                                    tv_action_checkout.setText(content.get(i).getContentButton());
                                                }
                                            }
                                        } else {
                                            tv_action.setVisibility(View.GONE);
                                            tv_action_checkout.setVisibility(View.GONE);
                                            tv_alert.setVisibility(View.GONE);
                                        }
                                    } else {
                                        tv_action.setVisibility(View.VISIBLE);
                                        tv_action_checkout.setVisibility(View.GONE);
                                        tv_alert.setVisibility(View.GONE);
                                        if (!content.get(i).getContentButton().equals("")) {
                                            tv_action.setText(content.get(i).getContentButton());
                                        }
                                    }
                                } else {
                                    tv_action.setVisibility(View.GONE);
                                    tv_action_checkout.setVisibility(View.GONE);
                                    tv_alert.setVisibility(View.GONE);
                                }
                            } else {
                                // With no session selected the check-in button is still shown; its
                                // click handler then answers with an alert instead of opening a
                                // screen.
                                tv_action.setVisibility(View.VISIBLE);
                                tv_action_checkout.setVisibility(View.GONE);
                                tv_alert.setVisibility(View.GONE);
                                if (!content.get(i).getContentButton().equals("")) {
                                    tv_action.setText(content.get(i).getContentButton());
                                }
                            }
                            tv_action.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The session manager is filled before any screen is opened,
                                    // because the camera and check-in screens are started with
                                    // only a few extras and rely on this shared state for the
                                    // shift and session.
                                    if (selectionPosition[0] >= 0) {
                                        LanvitiaApplication.lanvitiaSessionManager.setAttendanceTypeList(attendanceTypeList);
                                        LanvitiaApplication.lanvitiaSessionManager.setDashboard(flashLists.get(position).getShits().get(0));
                                        LanvitiaApplication.lanvitiaSessionManager.setSessionPosition(selectionPosition[0]);
                                        DashboardResult.Session currentSessionClick = flashLists.get(position).getShits().get(0).getSessions().get(selectionPosition[0]);
                                        // Re-checks the selected session at click time; if it is
                                        // already checked in, an alert is shown instead of a
                                        // second check-in.
                                        if (ProjectUtils.checkCheckInEnable(currentSessionClick)) {
                                            if (ProjectUtils.isCheckedIn(currentSessionClick)) {
                                                String alertMsg = context.getString(R.string.adp_home_check_in_already_alert);
                                                NativeUtils.commonHepAlert(context, alertMsg, false);
                                            } else {
                                                // When the check-in question flag is 1, the answer
                                                // chosen in the questions dialog is saved to the
                                                // session manager before check-in continues; any
                                                // other value goes straight to check-in.
                                                if (LanvitiaApplication.lanvitiaSessionManager.getCheckInQueFlag() == 1) {
                                                    new CheckInQuestionsDialog(context, new DialogCallBackClickListener() {
                                                        @Override
                                                        public void onSelect(DialogInterface dialog, int position) {
                                                            dialog.dismiss();
                                                            LanvitiaApplication.lanvitiaSessionManager.setQuestionSelection(position);
                                                            callCheckInActivity(currentSessionClick);
                                                        }
                                                    }).show();
                                                } else {
                                                    callCheckInActivity(currentSessionClick);
                                                }
                                            }
                                        }
                                    } else {
                                        // Without a current session, a second index of at least 0
                                        // means check-in is not open yet, and the alert shows the
                                        // earliest allowed time; otherwise the already checked in
                                        // alert is shown.
                                        if (selectionPosition[1] >= 0) {
                                            DashboardResult.Session session = flashLists.get(position).getShits().get(0).getSessions().get(selectionPosition[1]);
                                            Calendar checkIn = Calendar.getInstance();
                                            Calendar checkInSelfie = Calendar.getInstance();
                                            try {
                                                // Both calendars start from the same parsed check-in
                                                // time; if parsing fails they keep the current time.
                                                checkIn.setTime(LanvitiaConstant.commonFormat.parse(session.getCheckInTime()));
                                                checkInSelfie.setTime(LanvitiaConstant.commonFormat.parse(session.getCheckInTime()));

                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            // Earliest allowed time is check-in minus the early
                                            // grace time in seconds, e.g. a 09:00 check-in with
                                            // 900 seconds of grace gives 08:45 in the alert.
                                            checkInSelfie.add(Calendar.SECOND, -session.getEarlyGraceTime());

                                            String timeValidationMsg = context.getString(R.string.adp_home_check_in_time_alert) + " " + NativeUtils.getTimeFromCalendar(checkInSelfie);
                                            NativeUtils.commonHepAlert(context, timeValidationMsg, false);
                                        } else {
                                            String alertMsg = context.getString(R.string.adp_home_check_in_already_alert);
                                            NativeUtils.commonHepAlert(context, alertMsg, false);
                                        }
                                    }

                                }
                            });
                            tv_action_checkout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A daily activity check-out flag of 1 sends the user to the
                                    // daily activity list first, skipping every session check
                                    // below.
                                    if (dailyActivityCheckOutFlag == 1) {
                                        Intent intent = new Intent(context, DailyActivityListActivity.class);
                                        intent.putExtra("FROM", "DASHBOARD");
                                        context.startActivity(intent);
                                    } else {
                                        if (selectionPosition[0] >= 0) {
                                            DashboardResult.Session session = flashLists.get(position).getShits().get(0).getSessions().get(selectionPosition[0]);
                                            boolean isCheckedIn = ProjectUtils.isCheckedIn(session);
                                            // Check-out only proceeds for a session that is
                                            // checked in; otherwise the tap does nothing.
                                            if (isCheckedIn) {
                                                LanvitiaApplication.lanvitiaSessionManager.setAttendanceTypeList(attendanceTypeList);
                                                LanvitiaApplication.lanvitiaSessionManager.setDashboard(flashLists.get(position).getShits().get(0));
                                                LanvitiaApplication.lanvitiaSessionManager.setSessionPosition(selectionPosition[0]);
                                                // A check-out selfie flag of 1 opens the front
                                                // camera for a person photo; any other value opens
                                                // the check-in screen directly, both in "check_out"
                                                // mode.
                                                if (session.getCheckOutSelfieFlag() == 1) {
                                                    Intent intent = new Intent(context, CameraActivity.class);
                                                    intent.putExtra("FROM", "check_out");
                                                    intent.putExtra("IS_FRONT", true);
                                                    intent.putExtra("IS_HUMAN_IMAGE", true);
                                                    context.startActivity(intent);
                                                } else {
                                                    Intent intent = new Intent(context, CheckInActivity.class);
                                                    intent.putExtra("FROM", "check_out");
                                                    context.startActivity(intent);
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                        // Sub rows are added in content order below the row title.
                        attendanceViewHolder.ll_parent.addView(view);
                    }
                    // Forces the container to measure and redraw after its children were replaced
                    // during bind.
                    attendanceViewHolder.ll_parent.requestLayout();
                    attendanceViewHolder.ll_parent.invalidate();
                    // Shown again here because an earlier bind of this recycled holder may have
                    // hidden them on the non-"Y" path.
                    attendanceViewHolder.tv_title.setVisibility(View.VISIBLE);
                    attendanceViewHolder.rl_content.setVisibility(View.VISIBLE);
                }
                break;
            // Surveys and courses share the survey sub row layout and differ only in the mandatory
            // label and where the button leads.
            case TYPE_SURVEY:
            case TYPE_Q_PEDIA:
                AttendanceViewHolder aViewHolder = (AttendanceViewHolder) holder;
                // The greeting line is hidden here; the attendance branch sets its text but does
                // not change its visibility.
                aViewHolder.tv_name.setVisibility(View.GONE);
                aViewHolder.tv_title.setText(flashLists.get(position).getLegend());
                List<FlashListResponse.Content> content = flashLists.get(position).getContent();
                aViewHolder.ll_parent.removeAllViews();
                for (int i = 0; i < content.size(); i++) {
                    View view = LayoutInflater.from(context).inflate(R.layout.row_flash_sub_survey, null);
                    TextView tv_mandatory = view.findViewById(R.id.tv_mandatory);
                    TextView tv_content_title = view.findViewById(R.id.tv_content_title);
                    TextView tv_content_desc = view.findViewById(R.id.tv_content_desc);
                    TextView tv_action = view.findViewById(com.qcollect.R.id.tv_action);
                    ImageView iv_icon = view.findViewById(R.id.iv_icon);
                    final LinearLayout llSubParent = view.findViewById(R.id.ll_sub_parent);
                    if (getItemViewType(position) == TYPE_Q_PEDIA) {
                        tv_mandatory.setText("Mandatory Course");
                    } else {
                        tv_mandatory.setText("Mandatory Survey");
                    }
                    GradientDrawable shape = (GradientDrawable) context.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
                    shape.setColor(ContextCompat.getColor(context, R.color.sv_bg));
                    shape.setCornerRadius(12);
                    shape.setStroke(0, 0);
                    llSubParent.setBackground(shape);

                    String img;
                    // The item-level icon takes priority; each content entry's own image is used
                    // only when the item icon is empty.
                    if (flashLists.get(position).getIcon().isEmpty()) {
                        img = content.get(i).getImage();
                    } else {
                        img = flashLists.get(position).getIcon();
                    }
                    ImageUtils.loadImage(context, iv_icon, img,
                            false, false);
                    // Copies the loop index into a local, because the click lambda can only
                    // capture effectively final variables.
                    int finalI = i;
                    // A skip flag of 0 marks the entry mandatory and shows the label; any other
                    // value hides it.
                    if (content.get(i).getSkipFlag() == 0) {
                        tv_mandatory.setVisibility(View.VISIBLE);
                    } else {
                        tv_mandatory.setVisibility(View.GONE);
                    }
                    tv_content_title.setText(content.get(i).getContentTitle());

                    if (content.get(i).getContentDescription().equals("")) {
                        tv_content_desc.setVisibility(View.GONE);
                    } else {
                        tv_content_desc.setVisibility(View.VISIBLE);
                        tv_content_desc.setText(content.get(i).getContentDescription());
                    }
                    // An empty button label hides the button entirely, so that entry has no
                    // action.
                    if (content.get(i).getContentButton().equals("")) {
                        tv_action.setVisibility(View.GONE);
                    } else {
                        tv_action.setVisibility(View.VISIBLE);
                        tv_action.setText(content.get(i).getContentButton());
                    }
                    tv_action.setOnClickListener(v -> {
                        // Courses set the static dashboard update flag before opening the entry's
                        // redirect URL as an external web page; surveys are opened by survey id
                        // with a "FLASH" source.
                        if (getItemViewType(position) == TYPE_Q_PEDIA) {
                            LanvitiaSessionManager.dashboardUpdateFlag = true;
                            ProjectUtils.redirect(context, 0, 0, "web_external", ""
                                    , content.get(finalI).getRedirectUrl());
                        } else {
                            ProjectUtils.redirect(context, 0, content.get(finalI).getSurveyId()
                                    , "survey", "FLASH");
                        }
                    });
                    aViewHolder.ll_parent.addView(view);
                }
                aViewHolder.ll_parent.requestLayout();
                aViewHolder.ll_parent.invalidate();
                aViewHolder.tv_title.setVisibility(View.VISIBLE);
                aViewHolder.rl_content.setVisibility(View.VISIBLE);
                break;
            // Digital supervisor items always get exactly one sub row, filled from the item's task
            // data rather than its content list.
            case TYPE_DIGITAL_SUPERVISOR:
                AttendanceViewHolder dsViewHolder = (AttendanceViewHolder) holder;
                dsViewHolder.tv_name.setVisibility(View.GONE);
                dsViewHolder.tv_title.setText(flashLists.get(position).getLegend());
                dsViewHolder.ll_parent.removeAllViews();
                View view = LayoutInflater.from(context).inflate(R.layout.row_flash_sub_survey, null);
                TextView tv_content_title = view.findViewById(R.id.tv_content_title);
                TextView tv_content_desc = view.findViewById(R.id.tv_content_desc);
                TextView tv_action = view.findViewById(com.qcollect.R.id.tv_action);
                ImageView iv_icon = view.findViewById(R.id.iv_icon);
                final LinearLayout llSubParent = view.findViewById(R.id.ll_sub_parent);
                GradientDrawable shape = (GradientDrawable) context.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
                shape.setColor(ContextCompat.getColor(context, R.color.sv_bg));
                shape.setCornerRadius(12);
                shape.setStroke(0, 0);
                llSubParent.setBackground(shape);
                // With no icon the image view is hidden rather than loaded with an empty path.
                if (flashLists.get(position).getIcon().isEmpty()) {
                    iv_icon.setVisibility(View.GONE);
                } else {
                    iv_icon.setVisibility(View.VISIBLE);
                    ImageUtils.loadImage(context, iv_icon, flashLists.get(position).getIcon(),
                            false, false);
                }
                // The row shows the workflow name as its title and the time-ago text as its
                // description, hiding the description when that text is empty.
                tv_content_title.setText(flashLists.get(position).getDsDatum().getWorkflow().getWorkflowName());
                if (flashLists.get(position).getDsDatum().getTimeAgoText().equals("")) {
                    tv_content_desc.setVisibility(View.GONE);
                } else {
                    tv_content_desc.setVisibility(View.VISIBLE);
                    tv_content_desc.setText(flashLists.get(position).getDsDatum().getTimeAgoText());
                }
                // The button is always shown with a fixed "Start" label, unlike the survey rows
                // which take their label from content.
                tv_action.setVisibility(View.VISIBLE);
                tv_action.setText("Start");
                tv_action.setOnClickListener(v -> {
                    Intent intent = new Intent(context, DSTaskActivity.class);
                    // The task data is passed to the task screen as a JSON string under "DATA",
                    // tagged as coming from the flash list.
                    intent.putExtra("DATA", NativeUtils.pojoToJsonParser(flashLists.get(position).getDsDatum()));
                    intent.putExtra("FROM", "FLASH");
                    context.startActivity(intent);
                });
                dsViewHolder.ll_parent.addView(view);
                dsViewHolder.ll_parent.requestLayout();
                dsViewHolder.ll_parent.invalidate();
                dsViewHolder.tv_title.setVisibility(View.VISIBLE);
                dsViewHolder.rl_content.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Opens check-in after the session manager has been filled by the caller: a check-in selfie
     * flag of 1 goes through the front camera, any other value opens the check-in screen directly.
     */
    private void callCheckInActivity(DashboardResult.Session currentSessionClick) {
        if (currentSessionClick.getCheckInSelfieFlag() == 1) {
            Intent intent = new Intent(context, CameraActivity.class);
            intent.putExtra("FROM", "check_in");
            intent.putExtra("IS_FRONT", true);
            intent.putExtra("IS_HUMAN_IMAGE", true);
            // The daily activity extras are attached only when the check-in flag is exactly 1; at
            // the default -1 or any other value the receiving screen gets neither extra.
            if (dailyActivityCheckInFlag == 1) {
                intent.putExtra("DAILY_ACTIVITY_CHECKIN_FLAG", dailyActivityCheckInFlag);
                intent.putExtra("DAILY_ACTIVITY_CHECKIN_ID", dailyActivityCheckInActivityId);
            }
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, CheckInActivity.class);
            intent.putExtra("FROM", "check_in");
            if (dailyActivityCheckInFlag == 1) {
                intent.putExtra("DAILY_ACTIVITY_CHECKIN_FLAG", dailyActivityCheckInFlag);
                intent.putExtra("DAILY_ACTIVITY_CHECKIN_ID", dailyActivityCheckInActivityId);
            }
            context.startActivity(intent);
        }
    }


    /**
     * One row per flash item, including items of unknown type, which get an empty row.
     */
    @Override
    public int getItemCount() {
        return flashLists.size();
    }

    /**
     * Matches the type string exactly and case-sensitively, e.g. "Survey" does not match "survey"
     * and returns -1, which selects the empty row and binds nothing.
     */
    @Override
    public int getItemViewType(int position) {
        if (flashLists.get(position).getType().equals("attendance")) {
            return TYPE_ATTENDANCE;
        } else if (flashLists.get(position).getType().equals("survey")) {
            return TYPE_SURVEY;
        } else if (flashLists.get(position).getType().equals("digital_supervisor")) {
            return TYPE_DIGITAL_SUPERVISOR;
        } else if (flashLists.get(position).getType().equals("qpedia")) {
            return TYPE_Q_PEDIA;
        } else {
            return -1;
        }
    }

    /**
     * Holder for the shared flash row: greeting, section title, the container that receives sub
     * rows, and the content area shown or hidden as a whole.
     */
    public class AttendanceViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_title;
        LinearLayout ll_parent;
        RelativeLayout rl_content;

        public AttendanceViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(com.qcollect.R.id.tv_name);
            tv_title = itemView.findViewById(com.qcollect.R.id.tv_title);
            ll_parent = itemView.findViewById(com.qcollect.R.id.ll_parent);
            rl_content = itemView.findViewById(R.id.rl_content);
        }
    }


    /**
     * Holder for rows of unknown type; it keeps no view references because bind leaves these rows
     * untouched.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
