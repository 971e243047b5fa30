package com.lanvitia.peopledesk.teamleader.approval.attendance;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The attendance approval list, opened by ProjectUtils.redirectApproveOnBehalf("attendance_approval")
 * and by the "attendance_list" push.
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class AttendanceApprovalActivity extends AppCompatActivity {
}
