package com.lanvitia.peopledesk.teamleader.behalf;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The on-behalf separation form, opened by AbscondApprovalsDetailsDialog with EMP_DETAILS
 * (request code 151).
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class BehalfApplySeparationActivity extends AppCompatActivity {
}
