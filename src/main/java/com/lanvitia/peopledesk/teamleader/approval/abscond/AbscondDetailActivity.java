package com.lanvitia.peopledesk.teamleader.approval.abscond;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The abscond approval form, opened by AbscondApprovalsDetailsDialog's approve button with OBSCOND_ID
 * (request code 151).
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class AbscondDetailActivity extends AppCompatActivity {
}
