package com.lanvitia.peopledesk.mytab.seperation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Apply for separation; opened from the "My" tab after the separation alert, with TITLE.
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class SeperationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
