package com.lanvitia.peopledesk.mytab;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * My claims list; opened from the dashboard ("claims" quick link, TITLE extra) and ProjectUtils.redirect("claims").
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class MyClaimsListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
