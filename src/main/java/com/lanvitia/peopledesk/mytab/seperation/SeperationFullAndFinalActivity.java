package com.lanvitia.peopledesk.mytab.seperation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Full and final settlement; opened from the "My" tab (TITLE, ICON), the notification list and a push notification.
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class SeperationFullAndFinalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
