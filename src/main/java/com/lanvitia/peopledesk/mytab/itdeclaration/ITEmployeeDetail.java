package com.lanvitia.peopledesk.mytab.itdeclaration;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * IT declaration employee details; opened from the IT declaration home for a result (request
 * 987) with EMPLOYEE_DETAILS. The home reloads its sections only on RESULT_OK, which means the
 * details were changed. The editing screen is outside this commit, so nothing is changed here and
 * the result stays RESULT_CANCELED.
 */
public class ITEmployeeDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
    }
}
