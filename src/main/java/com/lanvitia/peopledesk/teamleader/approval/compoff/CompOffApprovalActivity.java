package com.lanvitia.peopledesk.teamleader.approval.compoff;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The comp-off approval list, opened by ProjectUtils.redirectApproveOnBehalf("compensate").
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class CompOffApprovalActivity extends AppCompatActivity {
}
