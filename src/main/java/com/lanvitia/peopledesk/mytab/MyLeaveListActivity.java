package com.lanvitia.peopledesk.mytab;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * My leaves list; opened from the dashboard and ProjectUtils.redirect("leaves") with an optional TITLE.
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class MyLeaveListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
