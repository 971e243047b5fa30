package com.lanvitia.peopledesk.beats.salesmodule.stocksales;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stock sales list; opened from a beat activity tile.
 * The screen itself is outside this commit; this is the class the opening code needs.
 */
public class StockSalesListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
