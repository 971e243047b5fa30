package com.lanvitia.peopledesk.teamleader.approval.abscond;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The abscond approval list, opened by ProjectUtils.redirectApproveOnBehalf("abscond").
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class AbscondListActivity extends AppCompatActivity {
}
