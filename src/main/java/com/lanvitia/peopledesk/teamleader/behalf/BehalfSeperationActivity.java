package com.lanvitia.peopledesk.teamleader.behalf;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The on-behalf separation list, opened by ProjectUtils.redirectApproveOnBehalf("on_behalf_separation").
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class BehalfSeperationActivity extends AppCompatActivity {
}
