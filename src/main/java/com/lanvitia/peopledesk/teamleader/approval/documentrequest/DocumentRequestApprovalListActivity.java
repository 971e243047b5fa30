package com.lanvitia.peopledesk.teamleader.approval.documentrequest;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The document request approval list, opened by
 * ProjectUtils.redirectApproveOnBehalf("document_request_approval") with TITLE.
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class DocumentRequestApprovalListActivity extends AppCompatActivity {
}
