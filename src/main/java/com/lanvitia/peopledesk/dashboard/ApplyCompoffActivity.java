package com.lanvitia.peopledesk.dashboard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened from the home attendance card's I'm-off list for "compoff_with_workday" (extra FROM "HOME").
 * The screen itself is not part of this commit; this class is only what the opening line needs.
 */
public class ApplyCompoffActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
