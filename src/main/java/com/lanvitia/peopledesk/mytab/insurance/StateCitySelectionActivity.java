/*
 * Lets the user pick a state, then a city, and then opens HospitalListActivity for that pair. Both
 * picks go through ListSearchSelectionActivity for a result. onActivityResult puts the returned
 * name on screen and stores the code in stateCode or cityCode. The click handlers enforce the
 * order state, city, search: the city picker needs a state code, and search needs both codes.
 * Picking a state again clears the city, so a city chosen under an earlier state is not carried
 * into the search.
 */
package com.lanvitia.peopledesk.mytab.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;

public class StateCitySelectionActivity extends LanvitiaBaseActivity {
    LinearLayout ll_header, ll_state_city;
    TextView tv_state, tv_city, tv_search;
    /**
     * An empty string means not chosen yet, and the click handlers test for exactly that value.
     */
    private String apiName = "", stateCode = "", cityCode = "";
    /**
     * These are the request codes for the two pickers, and onActivityResult only handles these
     * two.
     */
    private final int INTENT_STATE = 650;
    private final int INTENT_CITY = 651;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_search_common_list);
    }

    @Override
    public void onRequestPermissionsResult(boolean flgPerGrant, int reqCode) {

    }

    @Override
    public void onLocationResponse() {

    }

    @Override
    protected void initViews() {
        if (getIntent().hasExtra("NAME")) {
            setHeaderCustomActionBar(getIntent().getStringExtra("NAME"));
        }
        if (getIntent().hasExtra("APITYPE")) {
            // The prefix is added here, so an extra value "x" is forwarded to HospitalListActivity
            // as "api/x". Without the extra, apiName stays empty.
            apiName = "api/" + getIntent().getStringExtra("APITYPE");
        }
        ll_header = findViewById(R.id.ll_header);
        ll_state_city = findViewById(R.id.ll_state_city);
        tv_state = findViewById(R.id.tv_state);
        tv_city = findViewById(R.id.tv_city);
        tv_search = findViewById(R.id.tv_search);

        // Makes the header, the state and city pickers, and the search button of the layout
        // visible for this screen.
        ll_header.setVisibility(View.VISIBLE);
        ll_state_city.setVisibility(View.VISIBLE);
        tv_city.setVisibility(View.VISIBLE);
        tv_search.setVisibility(View.VISIBLE);

        tv_state.setOnClickListener(view -> {
            Intent intent = new Intent(StateCitySelectionActivity.this, ListSearchSelectionActivity.class);
            intent.putExtra("TYPE", "State");
            startActivityForResult(intent, INTENT_STATE);
        });
        tv_city.setOnClickListener(view -> {
            if (stateCode.equals("")) {
                commonHepAlert("Please select state");
            } else {
                Intent intent = new Intent(StateCitySelectionActivity.this, ListSearchSelectionActivity.class);
                intent.putExtra("TYPE", "City");
                // Only reached with a non-empty stateCode, which is passed to the city picker.
                intent.putExtra("STATE_CODE", stateCode);
                startActivityForResult(intent, INTENT_CITY);
            }
        });
        tv_search.setOnClickListener(view -> {
            if (stateCode.equals("")) {
                commonHepAlert("Please select state");
            } else if (cityCode.equals("")) {
                commonHepAlert("Please select city");
            } else {
                // Only reached when both codes are set, and the API path from the launching intent
                // is passed on unchanged.
                Intent intent = new Intent(StateCitySelectionActivity.this, HospitalListActivity.class);
                intent.putExtra("CITY_CODE", cityCode);
                intent.putExtra("STATE_CODE", stateCode);
                intent.putExtra("APITYPE", apiName);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data, leaves the current choices untouched.
        if (requestCode == INTENT_STATE || requestCode == INTENT_CITY) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The branch depends on the returned TYPE extra, not on the request code, and
                    // any TYPE other than "state" is treated as a city.
                    if (data.getStringExtra("TYPE").equals("state")) {
                        tv_state.setText(data.getStringExtra("NAME"));
                        stateCode = data.getStringExtra("CODE");
                        // A new state resets the earlier city label and code. For example, if the
                        // user picks state A, then a city, then state B, they must pick a city
                        // again before search is accepted.
                        tv_city.setText("");
                        cityCode = "";

                    } else {
                        tv_city.setText(data.getStringExtra("NAME"));
                        cityCode = data.getStringExtra("CODE");
                    }
                }
            }
        }
    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onSuccessResponse(String tag, String response) {

    }

    @Override
    public void onFailureResponse(String tag, String message) {

    }
}
