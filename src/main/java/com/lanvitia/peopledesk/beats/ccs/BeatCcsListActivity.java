package com.lanvitia.peopledesk.beats.ccs;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * CCS list of an outlet; opened from a beat activity tile.
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class BeatCcsListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
