package com.lanvitia.peopledesk.teamleader.approval.shiftallocation;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The shift allocation approval list, opened by
 * ProjectUtils.redirectApproveOnBehalf("onbehalf_shift_approval").
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class ShiftApprovalActivity extends AppCompatActivity {
}
