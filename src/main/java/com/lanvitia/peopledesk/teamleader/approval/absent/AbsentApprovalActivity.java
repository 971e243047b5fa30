package com.lanvitia.peopledesk.teamleader.approval.absent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The absent (I-am-off) approval list, opened by ProjectUtils.redirectApproveOnBehalf("absentoff").
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class AbsentApprovalActivity extends AppCompatActivity {
}
