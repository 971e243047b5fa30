package com.lanvitia.peopledesk.dashboard.ordertaking;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by the retail beat tab for an order-taking tile (extras BEAT_ID, OUTLET_ID, ACTIVITY_ID, DEFAULT_FLAG).
 * The screen itself is not part of this commit; this class is only what the opening line needs.
 */
public class OrderTakingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
