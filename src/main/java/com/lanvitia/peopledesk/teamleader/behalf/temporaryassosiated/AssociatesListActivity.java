package com.lanvitia.peopledesk.teamleader.behalf.temporaryassosiated;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The temporary associates list, opened by
 * ProjectUtils.redirectApproveOnBehalf("on_behalf_temporary_associates") and by a push (HepPushUtils).
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class AssociatesListActivity extends AppCompatActivity {
}
