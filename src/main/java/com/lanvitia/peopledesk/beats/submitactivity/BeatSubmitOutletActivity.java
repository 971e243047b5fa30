package com.lanvitia.peopledesk.beats.submitactivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Outlet report submission; opened from the beat tab submit-report dialog ("SUBMIT_OUTLET") with BEAT_LIST.
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class BeatSubmitOutletActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
