/*
 * A non-cancelable bottom sheet that greets the employee and shows a single row for one shift,
 * with its session time range and a check-in button whose visibility follows the state of the
 * current session. ProjectUtils.checkSession picks the current session index, and a negative index
 * means no session matched. Before starting the camera screen or the check-in screen, the button
 * handlers write the attendance types, the dashboard and the session index to the application-wide
 * session manager. The constructor builds the whole view itself, so the sheet is ready as soon as
 * it is constructed.
 */
package com.lanvitia.peopledesk.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.app.LanvitiaApplication;
import com.lanvitia.peopledesk.camera.CameraActivity;
import com.lanvitia.peopledesk.checkin.CheckInActivity;
import com.lanvitia.peopledesk.models.dashboard.DashboardResult;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import java.util.List;

public class SessionCheckinDialog extends BottomSheetDialog {

    Activity context;
    TextView tv_name,tv_title;
    LinearLayout ll_parent, ll_row_parent;
    RelativeLayout rl_content;

    /**
     * Shift data for the single row; its sessions list decides which buttons appear and which
     * session a click acts on.
     */
    DashboardResult.Dashboard dashboard;
    /**
     * Passed on unchanged to the session manager when a button is used.
     */
    List<DashboardResult.AttendanceType> attendanceTypeList;
    String label1, label2, image;

    public SessionCheckinDialog(Activity context, DashboardResult.Dashboard dashboard, List<DashboardResult.AttendanceType> attendanceTypeList, String label1, String label2, String image) {
        super(context,R.style.SheetDialog);
        this.context = context;
        this.dashboard = dashboard;
        this.attendanceTypeList = attendanceTypeList;
        this.label1 = label1;
        this.label2 = label2;
        this.image = image;

        // This calls the class's own no-argument onCreate, not the Dialog lifecycle
        // onCreate(Bundle), so the content and listeners exist before show() is called.
        onCreate();

    }

    protected void onCreate() {
        setContentView(getLayoutInflater().inflate(R.layout.row_flash_main, null));
        // Neither an outside tap nor the back key closes the sheet.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setTitle("");
        initViews();
    }

    private void initViews() {
        tv_name = findViewById(com.qcollect.R.id.tv_name);
        tv_title = findViewById(com.qcollect.R.id.tv_title);
        ll_parent = findViewById(com.qcollect.R.id.ll_parent);
        rl_content = findViewById(R.id.rl_content);
        ll_row_parent = findViewById(R.id.ll_row_parent);

        // Sets a rounded bottom background and 20px of padding on the left, right and bottom of
        // the row container.
        ll_row_parent.setBackgroundResource(R.drawable.rounded_bottom_dialog);
        ll_row_parent.setPadding(20,0,20,20);

        // The name is a field read from a JSON preference, so the greeting reads "Hey " followed
        // by that name and "!".
        String name = "Hey " + LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details","com_lanvitia_people_deskemp_name")+"!";
        tv_name.setText(name);
        tv_title.setText(label1);

        // Earlier children are removed so that exactly one row is shown each time the views are
        // set up.
        ll_parent.removeAllViews();
        final View row = LayoutInflater.from(context).inflate(R.layout.row_flash_sub, null);
        TextView tv_content_title = row.findViewById(R.id.tv_content_title);
        TextView tv_content_desc = row.findViewById(R.id.tv_content_desc);
        final TextView tv_action = row.findViewById(com.qcollect.R.id.tv_action);
        final TextView tv_action_checkout = row.findViewById(R.id.tv_action_checkout);
        TextView tv_alert = row.findViewById(R.id.tv_alert);

        tv_action_checkout.setText(LangUtils.getLangData("check_out"));
        tv_action.setText(LangUtils.getLangData("check_in"));

        final DashboardResult.Dashboard sessionDashboard = dashboard;
        tv_content_title.setText(sessionDashboard.getShiftName());
        // The description reads "Session Time : <start> - <end>", with both parsed times
        // upper-cased.
        String s_time = "Session Time : " + NativeUtils.getParseTime(sessionDashboard.getStartTime()).toUpperCase();
        String e_time = NativeUtils.getParseTime(sessionDashboard.getEndTime()).toUpperCase();
        tv_content_desc.setText(s_time + " - " + e_time);

        // Element [0] is the index of the current session and [1] is only logged here; a negative
        // [0] means no session matched.
        final int[] selectionPosition = ProjectUtils.checkSession(sessionDashboard.getSessions());
        NativeUtils.ErrorLog("selectionPosition", " selectionPosition "+selectionPosition[0] + " " + selectionPosition[1]);
        if (selectionPosition[0] >= 0) {
            // The dashboard object is marked as session-based before a click may store it on the
            // session manager.
            sessionDashboard.setSessionCheckIn(true);
            final DashboardResult.Session session = sessionDashboard.getSessions().get(selectionPosition[0]);
            // Check-in shows only when check-in is enabled and the session is not yet checked in;
            // after check-in, the alert shows only when check-out is enabled and already done.
            if (ProjectUtils.checkCheckInEnable(session)) {
                if (ProjectUtils.isCheckedIn(session)) {
                    if (ProjectUtils.checkCheckOutEnable(session)) {
                        if (ProjectUtils.isCheckedOut(session)) {
                            tv_action.setVisibility(View.GONE);
                            tv_action_checkout.setVisibility(View.GONE);
                            tv_alert.setVisibility(View.VISIBLE);
                            // Tells the user that check-out for the day is already done.
                            tv_alert.setText(context.getString(R.string.row_home_checkout_for_that_day));
                        } else {
                            tv_action.setVisibility(View.GONE);
                            tv_alert.setVisibility(View.GONE);
                            tv_action_checkout.setVisibility(View.GONE);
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
                }

            } else {
                tv_action.setVisibility(View.GONE);
                tv_action_checkout.setVisibility(View.GONE);
                tv_alert.setVisibility(View.GONE);
            }

        } else {
            // With no matched session the check-in button is still visible, but its click handler
            // needs an index of zero or more, so a tap does nothing.
            tv_action.setVisibility(View.VISIBLE);
            tv_action_checkout.setVisibility(View.GONE);
            tv_alert.setVisibility(View.GONE);
        }

        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acts only when a session matched, allows check-in and is not checked in yet,
                // which are the same conditions under which the button is shown for a matched
                // session.
                if (selectionPosition[0] >= 0) {
                    DashboardResult.Session session = sessionDashboard.getSessions().get(selectionPosition[0]);
                    if (ProjectUtils.checkCheckInEnable(session)) {
                        if (!ProjectUtils.isCheckedIn(session)) {
                            // Shared state is written first, so the session manager holds this
                            // dashboard and the index of the session being checked in before the
                            // next screen starts.
                            LanvitiaApplication.lanvitiaSessionManager.setAttendanceTypeList(attendanceTypeList);

                            LanvitiaApplication.lanvitiaSessionManager.setDashboard(sessionDashboard);
                            LanvitiaApplication.lanvitiaSessionManager.setSessionPosition(selectionPosition[0]);
                            callCheckInActivity(session);
                        }
                    }
                }
            }
        });

        tv_action_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectionPosition[0] >= 0) {
                    LanvitiaApplication.lanvitiaSessionManager.setAttendanceTypeList(attendanceTypeList);
                    LanvitiaApplication.lanvitiaSessionManager.setDashboard(sessionDashboard);
                    LanvitiaApplication.lanvitiaSessionManager.setSessionPosition(selectionPosition[0]);

                    DashboardResult.Session session = sessionDashboard.getSessions().get(selectionPosition[0]);
                    if (ProjectUtils.checkCheckInEnable(session)) {
                        if (LanvitiaApplication.lanvitiaSessionManager.getMark_bulk_attendance_flag() == 1) {
                            Intent intent_mark = new Intent(context, MarkAttendanceActivity.class);
                            intent_mark.putExtra("EMP_REF_ID", LanvitiaApplication.lanvitiaSessionManager.getEmployeeRefId());
                            context.startActivity(intent_mark);
                        } else {
                            if (ProjectUtils.isCheckedIn(session))
                                NativeUtils.commonHepAlert(context, context.getString(R.string.adp_home_check_in_already_alert), false);
                            else callCheckInActivity(session);
                        }
                    }

                }
            }
        });

        // The built row is added, then a relayout and redraw are requested so the sheet sizes to
        // it.
        ll_parent.addView(row);
        ll_parent.requestLayout();
        ll_parent.invalidate();
    }

    /**
     * A selfie flag of 1 opens the front camera in human-image mode, and any other value opens the
     * check-in screen directly; both intents carry FROM = "check_in".
     */
    private void callCheckInActivity(DashboardResult.Session currentSessionClick) {
        if (currentSessionClick.getCheckInSelfieFlag() == 1) {
            Intent intentCamera = new Intent(context, CameraActivity.class);
            intentCamera.putExtra("FROM", "check_in");
            intentCamera.putExtra("IS_FRONT", true);
            intentCamera.putExtra("IS_HUMAN_IMAGE", true);
            context.startActivity(intentCamera);

        } else {
            Intent intent = new Intent(context, CheckInActivity.class);
            intent.putExtra("FROM", "check_in");
            context.startActivity(intent);
        }
    }



}
