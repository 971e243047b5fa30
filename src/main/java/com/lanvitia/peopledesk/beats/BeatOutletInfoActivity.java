package com.lanvitia.peopledesk.beats;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Outlet information; opened from the beat tab (online and offline) with the picked outlet and STORE_CV.
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class BeatOutletInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
