package com.lanvitia.peopledesk.mytab.myassets;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * My assets; opened from ProjectUtils.redirect("asset") and an asset push notification.
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class MyAssetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
