package com.lanvitia.peopledesk.mytab.itdeclaration;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * IT declaration submission; opened from the IT declaration home with the declaration/actuals flags.
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class ITDeclarationSubmitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
