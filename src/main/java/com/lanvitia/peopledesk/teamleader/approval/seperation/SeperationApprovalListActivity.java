package com.lanvitia.peopledesk.teamleader.approval.seperation;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The separation approval list, opened by ProjectUtils.redirectApproveOnBehalf("separation_approval").
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class SeperationApprovalListActivity extends AppCompatActivity {
}
