package com.lanvitia.peopledesk.mytab;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * My week-off list; opened from ProjectUtils.redirect("weekoff") with an optional TITLE.
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class MyWeekOffListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
