package com.lanvitia.peopledesk.teamleader.approval.weekoff;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The week-off approval list, opened by ProjectUtils.redirectApproveOnBehalf("weekoff").
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class WeekOffApprovalActivity extends AppCompatActivity {
}
