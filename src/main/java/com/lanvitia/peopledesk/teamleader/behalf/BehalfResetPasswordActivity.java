package com.lanvitia.peopledesk.teamleader.behalf;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The on-behalf password reset, opened by ProjectUtils.redirectApproveOnBehalf("reset_password") with
 * TITLE.
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class BehalfResetPasswordActivity extends AppCompatActivity {
}
