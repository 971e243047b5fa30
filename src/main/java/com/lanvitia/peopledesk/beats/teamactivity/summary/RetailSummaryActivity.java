package com.lanvitia.peopledesk.beats.teamactivity.summary;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Retail summary; opened from the beat tab.
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class RetailSummaryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
