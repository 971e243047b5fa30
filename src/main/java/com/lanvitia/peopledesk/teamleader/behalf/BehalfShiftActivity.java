package com.lanvitia.peopledesk.teamleader.behalf;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The on-behalf shift assignment, opened by ProjectUtils.redirectApproveOnBehalf("on_behalf_shift").
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class BehalfShiftActivity extends AppCompatActivity {
}
