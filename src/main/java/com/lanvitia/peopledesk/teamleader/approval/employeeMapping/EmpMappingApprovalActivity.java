package com.lanvitia.peopledesk.teamleader.approval.employeeMapping;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The employee mapping approval list, opened by ProjectUtils.redirectApproveOnBehalf("emp_mapping").
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class EmpMappingApprovalActivity extends AppCompatActivity {
}
