package com.lanvitia.peopledesk.mytab;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Week-off request detail; opened from a week-off push notification.
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class WeekOffDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
