package com.lanvitia.peopledesk.teamleader.approval.seperation;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The separation approval detail, opened by separation pushes (HepPushUtils).
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class SeperationApprovalDetailActivity extends AppCompatActivity {
}
