package com.lanvitia.peopledesk.beats.qdvpthree;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Full custom question form; opened from a beat activity tile.
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class FullCustomQuestionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
