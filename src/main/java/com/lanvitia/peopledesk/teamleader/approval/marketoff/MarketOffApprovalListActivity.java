package com.lanvitia.peopledesk.teamleader.approval.marketoff;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The market-off approval list, opened by ProjectUtils.redirectApproveOnBehalf("marketoff").
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class MarketOffApprovalListActivity extends AppCompatActivity {
}
