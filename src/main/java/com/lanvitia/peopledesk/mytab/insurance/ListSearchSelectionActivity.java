/*
 * Lets the user pick one state or one city from a server list, filtering as they type, and returns
 * the pick to the caller. TYPE chooses the request: "state" in any letter case loads the state
 * master, and any other value loads the city master for STATE_CODE. Both responses fill
 * stateCityList, which is shared with StateCityListAdapter. A tap on a row returns RESULT_OK with
 * NAME, CODE and the lowercased TYPE, then finishes.
 */
package com.lanvitia.peopledesk.mytab.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.youtab.HRDocsResponse;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ListSearchSelectionActivity extends LanvitiaBaseActivity  {


    LinearLayout  ll_empty;
    EditText et_search;
    LinearLayout ll_search;
    RecyclerView rv_list;
    /**
     * Lowercased TYPE. It stays empty when the extra is absent, which takes the city branch.
     */
    private String type = "";
    List<ListDialogResponse> stateCityList =new ArrayList<>();
    StateCityListAdapter stateCityListAdapter;
    TextView tv_search_title;
    /**
     * Sent as state_code for the city lookup. It stays empty when STATE_CODE is absent.
     */
    private String stateCode = "";


    @Override
    public boolean callLocationMain() {
        return false;
    }
    @Override
    public void onLocationResponse() {

    }
    @Override
    public void onRequestPermissionsResult(boolean is_given, int code) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_search_common_list);
    }

    @Override
    protected void initViews() {
        setHeaderCustomActionBar("Hospital List");
        if (getIntent().hasExtra("TYPE")) {
            // Lowercased with Locale.ROOT so the later comparison does not depend on the device
            // locale, e.g. "State" becomes "state".
            type = getIntent().getStringExtra("TYPE").toLowerCase(Locale.ROOT);
        }
        if (getIntent().hasExtra("STATE_CODE")) {
            stateCode = getIntent().getStringExtra("STATE_CODE");
        }
        ll_empty = findViewById(R.id.ll_empty);
        ll_search = findViewById(R.id.ll_search);
        tv_search_title = findViewById(R.id.tv_search_title);
        et_search = findViewById(R.id.et_search);
        rv_list = findViewById(R.id.rv_list);
        // The heading uses TYPE as passed, not lowercased.
        tv_search_title.setText(getString(R.string.select) + " " + getIntent().getStringExtra("TYPE"));
        ll_search.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(layoutManager);
        stateCityListAdapter = new StateCityListAdapter(this, stateCityList);
        rv_list.setAdapter(stateCityListAdapter);

        // Returning true for Done consumes the action, so TextView's default Done handling, which
        // hides the keyboard, does not run. Other actions pass through.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled=false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                handled=true;
            }
            return handled;
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Every text change re-filters with the trimmed text, e.g. "  ab " filters as
                // "ab".
                if (stateCityListAdapter != null)
                    stateCityListAdapter.getFilter().filter(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        stateCityListAdapter.setOnstateCityListClickListener(new StateCityListAdapter.StateCityListCallback() {
            @Override
            public void onSelected(ListDialogResponse stateCitySelectedData) {
                // The result carries the chosen row's name and code. The caller can use TYPE to
                // tell a state pick from a city pick.
                Intent intent = new Intent();
                intent.putExtra("NAME", stateCitySelectedData.getName());
                intent.putExtra("CODE", stateCitySelectedData.getCode());
                // Returned lowercased, e.g. "state", not as the caller passed it.
                intent.putExtra("TYPE", type);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }


            @Override
            public void onFilteredListSize(int size) {

            }
        });
        // This is an exact comparison after lowercasing, so only "state" in some letter case loads
        // states.
        if (type.equals("state")) {
            callPostData("api/get-paramount-state-master", new JSONObject(), true, false);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("state_code", stateCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The city list is requested for stateCode, which is empty if the caller gave none.
            callPostData("api/get-paramount-city-master", jsonObject, true, false);
        }
    }


    @Override
    public void onFailureResponse(String from, String string) {

    }

    /**
     * Both keys share one branch because both responses parse into HRDocsResponse and are read
     * through getStateCityMaster.
     */
    @Override
    public void onSuccessResponse(String key, String array) {
        switch (key) {
            case "api/get-paramount-state-master":
            case "api/get-paramount-city-master":
                HRDocsResponse mHRDocsResponse = new Gson().fromJson(NativeUtils.getJsonReader(array), HRDocsResponse.class);
                if (mHRDocsResponse != null) {
                    if (mHRDocsResponse.getStatus()) {
                        // Replaced in place so the adapter, which holds this same list, sees the
                        // new rows after notifyDataSetChanged.
                        stateCityList.clear();
                        stateCityList.addAll(mHRDocsResponse.getStateCityMaster());
                        if (stateCityListAdapter != null)
                            stateCityListAdapter.notifyDataSetChanged();

                        // Zero rows shows the empty view and hides the list. Otherwise the list is
                        // shown.
                        if (stateCityList.size() > 0) {
                            ll_empty.setVisibility(View.GONE);
                            rv_list.setVisibility(View.VISIBLE);
                        } else {
                            ll_empty.setVisibility(View.VISIBLE);
                            rv_list.setVisibility(View.GONE);
                        }
                    } else {
                        // A false status and an unparseable body both end in successNoAlert.
                        NativeUtils.successNoAlert(this);
                    }
                } else {

                    NativeUtils.successNoAlert(this);
                }
                break;
        }

    }

}
