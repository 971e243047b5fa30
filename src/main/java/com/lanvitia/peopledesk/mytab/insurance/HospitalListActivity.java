/*
 * Shows a searchable list of hospitals for a state and city passed in the launching intent.
 * initViews reads the two codes and an endpoint from the intent extras, sets up the list, its
 * adapter and a search box, and then posts the codes to that endpoint. onSuccessResponse parses
 * the reply into the shared hospital list, switches between the list and an empty view, and
 * refreshes the adapter. Typing in the search box runs the adapter's filter over that same list.
 */
package com.lanvitia.peopledesk.mytab.insurance;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.youtab.HRDocsResponse;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalListActivity extends LanvitiaBaseActivity {
    RecyclerView rv_list;
    LinearLayout ll_empty;
    TextView tv_hospital_header, tv_search_title;
    EditText et_search;
    LinearLayout ll_search;
    HospitalListAdapter hospitalListAdapter;
    /**
     * Empty strings stay in place when an extra is missing. api is both the endpoint the request
     * is posted to and the key that onSuccessResponse matches replies against.
     */
    String stateCode = "", cityCode = "", api = "";
    /**
     * The adapter receives this exact list by reference in initViews, so clearing and refilling it
     * in onSuccessResponse changes the data the adapter filters over.
     */
    List<HRDocsResponse.Hospitals> hospitalsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class receives the search-list layout here. No views are looked up in this
        // method.
        super.onCreate(savedInstanceState, R.layout.activity_search_common_list);

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onSuccessResponse(String url, String responseObj) {
        // Replies for any other URL are ignored; only the call made with api belongs to this
        // screen.
        if (url.equals(api)) {
            HRDocsResponse hrDocsResponse = new Gson().fromJson(NativeUtils.getJsonReader(responseObj), HRDocsResponse.class);
            if (hrDocsResponse != null) {
                if (hrDocsResponse.getStatus()) {
                    // The list is cleared before addAll, so a repeated reply replaces the
                    // hospitals instead of appending duplicates.
                    hospitalsList.clear();
                    hospitalsList.addAll(hrDocsResponse.getHospitalsList());
                    // With zero hospitals the empty layout is shown and the list is hidden;
                    // otherwise it is the reverse.
                    if (hospitalsList.size() <= 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        rv_list.setVisibility(View.GONE);
                    } else {
                        ll_empty.setVisibility(View.GONE);
                        rv_list.setVisibility(View.VISIBLE);
                    }
                    if (hospitalListAdapter != null)
                        hospitalListAdapter.notifyDataSetChanged();
                } else {
                    // A reply whose status is false leaves the list untouched and falls back to
                    // NativeUtils.successNoAlert.
                    NativeUtils.successNoAlert(this);
                }
            } else {
                NativeUtils.successNoAlert(this);
            }
        }
    }

    @Override
    public void onFailureResponse(String url, String s) {

    }

    @Override
    public void onRequestPermissionsResult(boolean isGranted, int requestCode) {

    }

    @Override
    public void onLocationResponse() {

    }

    @Override
    protected void initViews() {
        setHeaderCustomActionBar("Hospital List");
        // Each extra is read only if present, so a missing one keeps its empty default.
        if (getIntent().hasExtra("STATE_CODE")) {
            stateCode = getIntent().getStringExtra("STATE_CODE");
        }
        if (getIntent().hasExtra("CITY_CODE")) {
            cityCode = getIntent().getStringExtra("CITY_CODE");
        }
        if (getIntent().hasExtra("APITYPE")) {
            api = getIntent().getStringExtra("APITYPE");
        }

        ll_empty = findViewById(com.qcollect.R.id.ll_empty);
        rv_list = findViewById(com.qcollect.R.id.rv_list);
        tv_hospital_header = findViewById(R.id.tv_hospital_header);
        ll_search = findViewById(R.id.ll_search);
        tv_search_title = findViewById(R.id.tv_search_title);
        et_search = findViewById(com.qcollect.R.id.et_search);
        tv_hospital_header.setVisibility(View.VISIBLE);
        tv_search_title.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        hospitalListAdapter = new HospitalListAdapter(this, hospitalsList);
        rv_list.setAdapter(hospitalListAdapter);
        // Only onTextChanged acts. It passes the trimmed text, so a query made only of spaces
        // becomes empty and brings back the full list.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (hospitalListAdapter != null)
                    hospitalListAdapter.getFilter().filter(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The request body carries the two codes, and sends empty strings when the extras were
        // absent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state_code", stateCode);
            jsonObject.put("city_code", cityCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request goes out only after the views and adapter are set up, because
        // onSuccessResponse uses them.
        callPostData(api, jsonObject, true, true);
    }

}
