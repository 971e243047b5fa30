package com.lanvitia.peopledesk.mytab;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Month/year picker of an HR document (payslip-like documents); opened with DOJ, FROM, NAME, APITYPE, SIGNATURE_FLAG, SIGNATURE_TITLE, FUTURE_MONTH_LIMIT and, for FROM "YEAR_ONLY", YEARS.
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class MyDocsMonthYearActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
