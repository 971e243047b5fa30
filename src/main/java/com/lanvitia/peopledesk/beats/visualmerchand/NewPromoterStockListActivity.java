package com.lanvitia.peopledesk.beats.visualmerchand;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * New promoter stock list; opened from a beat activity tile.
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class NewPromoterStockListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
