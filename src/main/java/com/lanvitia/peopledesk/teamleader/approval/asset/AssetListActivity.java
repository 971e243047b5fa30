package com.lanvitia.peopledesk.teamleader.approval.asset;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The asset approval list, opened by ProjectUtils.redirectApproveOnBehalf("assets").
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class AssetListActivity extends AppCompatActivity {
}
