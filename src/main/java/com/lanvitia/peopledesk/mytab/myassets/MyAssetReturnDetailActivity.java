package com.lanvitia.peopledesk.mytab.myassets;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Asset return detail; opened from an asset-return push notification.
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class MyAssetReturnDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
