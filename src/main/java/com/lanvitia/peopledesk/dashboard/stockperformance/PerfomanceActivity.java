package com.lanvitia.peopledesk.dashboard.stockperformance;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by the retail beat tabs for the my-performance and store-performance tiles (extras NAME, TAB_LIST, and OUTLET_ID for a store).
 * The screen itself is not part of this commit; this class is only what the opening line needs.
 */
public class PerfomanceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
