package com.lanvitia.peopledesk.beats.task;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Retail task list; opened from the beat tab and a push notification.
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class BeatTaskListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
