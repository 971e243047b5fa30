package com.lanvitia.peopledesk.teamleader.approval.shuffle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The outlet transfer (shuffle) approval detail, opened by shuffle pushes (HepPushUtils) with SHUFFLE_ID.
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class ShuffleApprovalDetailActivity extends AppCompatActivity {
}
