package com.lanvitia.peopledesk.mytab;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Work documents; opened from the HR documents hub, the insurance/HR options list and ProjectUtils.redirect("work_documents").
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class WorkDocsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
