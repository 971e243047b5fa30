package com.lanvitia.peopledesk.teamleader.approval.shuffle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The outlet transfer (shuffle) approval list, opened by ProjectUtils.redirectApproveOnBehalf("shuffle").
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class ShuffleApprovalActivity extends AppCompatActivity {
}
