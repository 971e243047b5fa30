package com.lanvitia.peopledesk.mytab.dailyactivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Daily activity list; opened from the home screen, the flash dialog and ProjectUtils.redirect("daily_activity").
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class DailyActivityListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
