package com.lanvitia.peopledesk.beats.endmyday;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * End of day report; opened from the beat tab submit-report dialog ("SUBMIT_EOD").
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class BeatEndMyDayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
