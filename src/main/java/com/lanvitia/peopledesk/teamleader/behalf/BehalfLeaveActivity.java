package com.lanvitia.peopledesk.teamleader.behalf;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The on-behalf leave form, opened by ProjectUtils.redirectApproveOnBehalf("onbehalf_leave").
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class BehalfLeaveActivity extends AppCompatActivity {
}
