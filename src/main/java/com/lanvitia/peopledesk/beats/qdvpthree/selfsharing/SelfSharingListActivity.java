package com.lanvitia.peopledesk.beats.qdvpthree.selfsharing;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Self sharing list; opened from a beat activity tile.
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class SelfSharingListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
