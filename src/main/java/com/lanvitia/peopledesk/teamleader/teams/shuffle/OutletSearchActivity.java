package com.lanvitia.peopledesk.teamleader.teams.shuffle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The outlet search of the outlet transfer (shuffle), opened by ShuffleDetailActivity with EMP_ID
 * for request code 118. ShuffleDetailActivity reads back a ShuffleManagerResponce under
 * OUTLET_DATA only with RESULT_OK; the search itself (its list and the endpoint behind it) lies
 * outside this commit, so this class sets no result and the caller keeps its current outlet.
 */
public class OutletSearchActivity extends AppCompatActivity {
}
