package com.lanvitia.peopledesk.teamleader.approval.overtime;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The overtime approval list, opened by ProjectUtils.redirectApproveOnBehalf("overtime_approval").
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class OverTimeApprovalActivity extends AppCompatActivity {
}
