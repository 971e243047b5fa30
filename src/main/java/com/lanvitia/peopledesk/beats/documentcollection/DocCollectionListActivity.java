package com.lanvitia.peopledesk.beats.documentcollection;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Document-collection task list; opened from a push notification (and named in LanvitiaBaseActivity).
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class DocCollectionListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
