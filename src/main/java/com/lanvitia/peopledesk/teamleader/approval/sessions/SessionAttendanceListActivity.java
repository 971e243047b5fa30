package com.lanvitia.peopledesk.teamleader.approval.sessions;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The session attendance approval list, opened by
 * ProjectUtils.redirectApproveOnBehalf("session_attendance_approval").
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class SessionAttendanceListActivity extends AppCompatActivity {
}
