package com.lanvitia.peopledesk.beats.salesmodule;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Own sales; opened from a beat activity tile (HorizontalCountsAdapter styles its counts).
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class BeatOwnSalesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
