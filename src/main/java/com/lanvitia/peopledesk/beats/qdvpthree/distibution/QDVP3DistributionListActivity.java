package com.lanvitia.peopledesk.beats.qdvpthree.distibution;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Distribution list; opened from a beat activity tile.
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class QDVP3DistributionListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
