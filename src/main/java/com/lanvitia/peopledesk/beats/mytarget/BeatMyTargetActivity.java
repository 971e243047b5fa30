package com.lanvitia.peopledesk.beats.mytarget;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * My targets; opened from the beat tab.
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class BeatMyTargetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
