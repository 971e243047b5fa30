package com.lanvitia.peopledesk.teamleader.teams.shuffle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.common.CommonListAdapter;
import com.lanvitia.peopledesk.common.CommonListResponse;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.tl_activitys.ShuffleManagerResponce;
import com.lanvitia.peopledesk.utils.NativeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The outlet search of the outlet transfer (shuffle), opened by ShuffleDetailActivity with EMP_ID
 * for request code 118 (the app's own screen lies outside this commit; this is the smallest one in
 * the common list's layout). It lists the outlets the multi-location branch list offers for the
 * employee, searched on the server as the box is typed in. A tap fetches that outlet's details,
 * manager and shifts and hands them back as a ShuffleManagerResponce under OUTLET_DATA with
 * RESULT_OK; going back leaves the caller as it was.
 */
public class OutletSearchActivity extends LanvitiaBaseActivity {

    RecyclerView rv_list;
    View ll_empty;
    int emp_id = -1;
    List<ListDialogResponse> outlets = new ArrayList<>();
    CommonListAdapter adapter;
    boolean outletsLoading = false;
    String pendingSearch = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_common_list_activity);
    }

    @Override
    protected void initViews() {
        setHeaderCustomActionBar(getString(R.string.select_outlet));
        emp_id = getIntent().getIntExtra("EMP_ID", -1);
        rv_list = findViewById(R.id.rv_list);
        ll_empty = findViewById(R.id.ll_empty);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonListAdapter(this, outlets);
        rv_list.setAdapter(adapter);
        adapter.setOnstateCityListClickListener(new CommonListAdapter.StateCityListCallback() {
            @Override
            public void onSelected(ListDialogResponse outlet) {
                JSONObject object = new JSONObject();
                try {
                    object.put("emp_id", emp_id);
                    object.put("outlet_id", outlet.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callPostData("api/get_shuffle_outlet_details", object, true, false);
            }

            @Override
            public void onFilteredListSize(int size) {
            }
        });
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                callOutlets(s.toString().trim(), false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        callOutlets("", true);
    }

    /** The first page of the employee's outlets whose name holds the search text. */
    private void callOutlets(String search, boolean progress) {
        if (outletsLoading) {
            pendingSearch = search;
            return;
        }
        outletsLoading = true;
        JSONObject object = new JSONObject();
        try {
            object.put("page", 1);
            object.put("limit", 20);
            object.put("search", search);
            object.put("city_flag", 0);
            object.put("employee_id", emp_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostDataMssAttend("api/multilocation_list_data", object, progress, false);
    }

    /** Sends the search typed while the last one was loading; true if one was sent. */
    private boolean callPendingOutlets() {
        outletsLoading = false;
        if (pendingSearch == null) return false;
        String next = pendingSearch;
        pendingSearch = null;
        callOutlets(next, false);
        return true;
    }

    @Override
    public void onSuccessResponse(String url, String resp) {
        if (url.equals("api/multilocation_list_data")) {
            if (callPendingOutlets()) return;
            CommonListResponse response = NativeUtils.jsonToPojoParser(resp, CommonListResponse.class);
            if (response != null && response.getStatus()) {
                outlets.clear();
                outlets.addAll(response.getDataM());
                adapter.notifyDataSetChanged();
                rv_list.setVisibility(outlets.isEmpty() ? View.GONE : View.VISIBLE);
                ll_empty.setVisibility(outlets.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                NativeUtils.successNoAlert(this);
            }
        } else if (url.equals("api/get_shuffle_outlet_details")) {
            ShuffleManagerResponce response = NativeUtils.jsonToPojoParser(resp, ShuffleManagerResponce.class);
            if (response != null && response.getStatus()) {
                setResult(RESULT_OK, new Intent().putExtra("OUTLET_DATA", response));
                finish();
            } else {
                NativeUtils.successNoAlert(this);
            }
        }
    }

    @Override
    public void onFailureResponse(String url, String resp) {
        if (url.equals("api/multilocation_list_data")) {
            callPendingOutlets();
        }
    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onLocationResponse() {
    }

    @Override
    public void onRequestPermissionsResult(boolean gps, int locationCode) {
    }
}
