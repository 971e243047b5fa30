package com.lanvitia.peopledesk.beats;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Outlet list of a beat; opened from the beat tab (BEAT_ID, BEAT_NAME, BEAT_DESC,
 * FROM_BEAT_REWAMP) for request 321, and from a push notification. The beat tab reads the picked
 * outlet back as "OUTLET_DETAILS" (BeatOutletListResponse.OutletList) with "STORE_CV"; with no
 * data it keeps its current outlet. The list screen is outside this commit, so no outlet is
 * picked here and the result carries no data.
 */
public class BeatOutletListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
    }
}
