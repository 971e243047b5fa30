package com.lanvitia.peopledesk.teamleader.approval.holiday;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The holiday-off approval list, opened by ProjectUtils.redirectApproveOnBehalf("holidayoff").
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class HolidayApprovalActivity extends AppCompatActivity {
}
