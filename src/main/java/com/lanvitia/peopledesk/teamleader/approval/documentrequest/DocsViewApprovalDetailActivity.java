package com.lanvitia.peopledesk.teamleader.approval.documentrequest;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The document request approval detail, opened by a push (HepPushUtils) and by MyDocumentActivity.
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class DocsViewApprovalDetailActivity extends AppCompatActivity {
}
