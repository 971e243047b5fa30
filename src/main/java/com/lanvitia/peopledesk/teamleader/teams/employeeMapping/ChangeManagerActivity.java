package com.lanvitia.peopledesk.teamleader.teams.employeeMapping;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The change-reporting-manager screen, opened by EmployeeInfoActivity with EMP_ID,
 * EMPLOYEE_DISPLAY_ID, EMPLOYEE_NAME, EMPLOYEE_DESIGNATION and EMPLOYEE_PROFILE_URL.
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class ChangeManagerActivity extends AppCompatActivity {
}
