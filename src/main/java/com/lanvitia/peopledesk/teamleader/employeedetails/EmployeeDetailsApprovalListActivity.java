package com.lanvitia.peopledesk.teamleader.employeedetails;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The employee details approval list, opened by
 * ProjectUtils.redirectApproveOnBehalf("employee_details") with TITLE and by a push (HepPushUtils).
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class EmployeeDetailsApprovalListActivity extends AppCompatActivity {
}
