package com.lanvitia.peopledesk.teamleader.teams.leavesummary;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The team member's leave summary, opened by MonthlyAttendanceActivity and SwipeAttendanceFragment
 * with EMPLOYEE_ID. (LeaveCountAdapter draws its tiles.)
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class LeaveSummaryActivity extends AppCompatActivity {
}
