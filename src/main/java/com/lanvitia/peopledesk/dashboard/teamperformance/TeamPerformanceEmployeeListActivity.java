package com.lanvitia.peopledesk.dashboard.teamperformance;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by the retail beat tab for the team-performance tile (extra TAB_LIST).
 * The screen itself is not part of this commit; this class is only what the opening line needs.
 */
public class TeamPerformanceEmployeeListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
