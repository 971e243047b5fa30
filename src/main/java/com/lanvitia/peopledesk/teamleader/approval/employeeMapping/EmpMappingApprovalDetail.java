package com.lanvitia.peopledesk.teamleader.approval.employeeMapping;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The employee mapping approval detail, opened by a push (HepPushUtils).
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class EmpMappingApprovalDetail extends AppCompatActivity {
}
