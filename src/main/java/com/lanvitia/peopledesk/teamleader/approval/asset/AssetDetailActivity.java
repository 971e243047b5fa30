package com.lanvitia.peopledesk.teamleader.approval.asset;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The asset approval detail, opened by an asset push (HepPushUtils).
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class AssetDetailActivity extends AppCompatActivity {
}
