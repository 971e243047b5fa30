package com.lanvitia.peopledesk.dashboard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by the retail beat tabs for a module tile in faces mode (extras TITLE, BEAT_ID and OUTLET_ID as ints, SUB_MODULES_LIST).
 * The screen itself is not part of this commit; this class is only what the opening line needs.
 */
public class FacesStockRedirectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
