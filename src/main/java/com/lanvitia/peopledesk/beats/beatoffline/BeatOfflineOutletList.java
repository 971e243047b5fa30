package com.lanvitia.peopledesk.beats.beatoffline;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Offline outlet list of a beat; opened from the offline beat tab (BEAT_ID, BEAT_NAME, BEAT_DESC)
 * for request 321. The tab reads the picked outlet back as "OUTLET_DETAILS"
 * (BeatOutletListResponse.OutletList) with "STORE_CV"; with no data it keeps its current outlet.
 * The list screen is outside this commit, so no outlet is picked here and the result carries no
 * data.
 */
public class BeatOfflineOutletList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
    }
}
