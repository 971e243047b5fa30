package com.lanvitia.peopledesk.beats.teamactivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Team activity by employee; opened from the beat tab (managers).
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class TeamActivityEmployeeList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
