/*
 * Shows an employee's current outlet and any existing shuffle request, and lets a team leader
 * request a move to a new outlet or cancel an existing request. initViews reads the employee from
 * the intent extras, wires the click handlers and posts the detail request. onSuccessResponse then
 * fills the screen and sets type to CANCEL or CHANGE. In CHANGE mode the button opens
 * OutletSearchActivity, and its result in onActivityResult fills the new outlet, stores the new
 * manager and outlet ids and switches type to SUBMIT, after which a tap posts the request.
 */
package com.lanvitia.peopledesk.teamleader.teams.shuffle;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.tl_activitys.ShuffleDetailResponse;
import com.lanvitia.peopledesk.models.tl_activitys.ShuffleManagerResponce;
import com.lanvitia.peopledesk.teamleader.shiftroaster.CommonListBottomSheet;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShuffleDetailActivity extends LanvitiaBaseActivity {

    ImageView iv_profile_ic;
    LinearLayout ll_outlet;
    LinearLayout ll_new_outlet_shift,ll_change_shift;
    LinearLayout ll_submit,ll_status;
    LinearLayout ll_current_outlet, ll_new_outlet;
    TextView tv_name, tv_emp_id, tv_designation;
    TextView tv_current_reporting_manager, tv_new_reporting_manager, tv_outlet;
    TextView tv_current_user_id, tv_new_user_id, tv_new_outlet_shift_name,tv_status;
    TextView tv_new_outlet_shift_time, tv_reason, tv_submit;
    TextView tv_current_outlet_name, tv_current_outlet_address;
    TextView tv_new_outlet_name, tv_new_outlet_address;
    TextView tv_lbl_new_reporting_manager, tv_lbl_shift, tv_lbl_current_reporting_manager;
    EditText et_reason;
    RelativeLayout rl_detail, rl_change_outlet;

    /**
     * Employee whose shuffle is shown; it stays -1 when the EMP_ID extra is absent, and it is sent
     * as-is in the detail and submit payloads and to outlet search.
     */
    int emp_id = -1;
    /**
     * Copied from the detail response: 1 puts the screen into CANCEL mode with the existing
     * request shown, and any other value puts it into CHANGE mode.
     */
    int alreadyShuffleFlag = 0;
    /**
     * Each id is filled only from a response: the two new ids from the outlet search result and
     * shuffle_id from the first existing request. Each stays -1 until then.
     */
    int new_outlet_id = -1, new_manager_id = -1, shuffle_id = -1;
    /**
     * A value of 1 means a shift must be picked for the new outlet. It is set by the detail
     * response and overwritten by each outlet search result.
     */
    int shiftRequirementFlag = 0;

    /**
     * Index into outletList of the shift chosen in the bottom sheet, or -1 for none. It is reset
     * whenever onActivityResult rebuilds outletList.
     */
    int outlet_pos = -1;

    /**
     * Mode for the submit button: CHANGE or CANCEL after details load, SUBMIT after an outlet is
     * chosen. While it is empty, onClickEvent matches no branch and a tap does nothing.
     */
    String type = "";

    List<ShuffleDetailResponse.OldOutletDetail> oldOutletDetails = new ArrayList<>();
    List<ShuffleDetailResponse.NewOutletDetails> newOutletDetails = new ArrayList<>();
    List<ShuffleManagerResponce.NewOutletDetail> selectedOutletDetail = new ArrayList<>();
    /**
     * Shift choices for the bottom sheet, each named with its formatted time range. The list is
     * rebuilt from the detail response and again from each outlet search result.
     */
    List<ListDialogResponse> outletList = new ArrayList<>();

    /**
     * Request code that ties OutletSearchActivity's result back to onActivityResult.
     */
    public static final int INTENT_OUTLET_SEARCH = 118;

    /**
     * Parses 24-hour server times, which sdf_time_display then renders in 12-hour form: 18:30:00
     * becomes 06:30 PM, with the AM/PM text following the default locale.
     */
    SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat sdf_time_display = new SimpleDateFormat("hh:mm aa");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id goes to the base class's onCreate overload instead of a setContentView
        // call here.
        super.onCreate(savedInstanceState, R.layout.activity_emp_shuffle_detail);
    }

    @Override
    public void onSuccessResponse(String url, String resp) {
        // Dispatches on the endpoint path given to callPostData, so each case string must match
        // the path used by the request methods below.
        switch (url) {
            case "api/get_employee_shuffle_details":
                Gson gson = new Gson();
                ShuffleDetailResponse response = gson.fromJson(NativeUtils.getJsonReader(resp), ShuffleDetailResponse.class);
                // A null parse or a false status both end in successNoAlert, without rl_detail
                // being made visible.
                if (response != null) {
                    if (response.getStatus()) {
                        // Clearing first stops a repeated response from appending to the earlier
                        // lists.
                        oldOutletDetails.clear();
                        newOutletDetails.clear();
                        oldOutletDetails.addAll(response.getOldOutletDetails());
                        newOutletDetails.addAll(response.getNewOutletDetails());
                        alreadyShuffleFlag = response.getAppliedShuffleFlag();
                        shiftRequirementFlag = response.getShiftRequirementFlag();

                        rl_detail.setVisibility(View.VISIBLE);

                        outletList.clear();
                        // Each shift becomes a name plus a time range: Morning with 09:00:00 and
                        // 18:30:00 gives Morning (09:00 AM - 06:30 PM), and an empty end time
                        // gives Morning (09:00 AM). If a time fails to parse, the entry is still
                        // added with only its id set.
                        for (ListDialogResponse o : response.getOutletShifts()) {
                            ListDialogResponse outlet = new ListDialogResponse();
                            outlet.setId(o.getId());
                            try {
                                outlet.setName(o.getName() + " (" + sdf_time_display.format(sdf_time.parse(o.getStartTime()))
                                        + (!o.getEndTime().isEmpty() ? " - " + sdf_time_display.format(sdf_time.parse(o.getEndTime())) : "") + ")");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            outletList.add(outlet);
                        }

                        // An existing request is shown from the first newOutletDetails entry, and
                        // the button turns red to offer cancelling it.
                        if (alreadyShuffleFlag == 1) {
                            type = "CANCEL";
                            ll_current_outlet.setVisibility(View.VISIBLE);
                            ll_status.setVisibility(View.VISIBLE);
                            ll_new_outlet.setVisibility(View.VISIBLE);
                            ll_submit.setVisibility(View.VISIBLE);
                            tv_submit.setBackground(ContextCompat.getDrawable(this,R.drawable.w_rectangle_red_button));
                            tv_submit.setText(getString(R.string.act_shuffle_cancel));

                            tv_new_outlet_name.setText(newOutletDetails.get(0).getNewBranchName());
                            tv_new_outlet_address.setText(newOutletDetails.get(0).getNewStreet() + " , " + newOutletDetails.get(0).getNewCityName());
                            tv_new_reporting_manager.setText(newOutletDetails.get(0).getNewManagerName());
                            tv_new_user_id.setText("Emp ID : " + newOutletDetails.get(0).getNewManagerEmpId());
                            tv_current_outlet_name.setText(newOutletDetails.get(0).getOldBranchName());
                            tv_current_outlet_address.setText(newOutletDetails.get(0).getOldStreet() + " , " + newOutletDetails.get(0).getOldCityName());
                            tv_current_reporting_manager.setText(newOutletDetails.get(0).getOldManagerName());
                            tv_current_user_id.setText("Emp ID : " + newOutletDetails.get(0).getOldManagerEmpId());
                            // Kept for callCancelShuffle, the only request that sends it.
                            shuffle_id = newOutletDetails.get(0).getId();

                            // Status codes map 0 to Pending, 1 to Approved and 2 to Rejected; any
                            // other value leaves tv_status as the layout set it. Only the pending
                            // case makes tv_reason visible here.
                            if (newOutletDetails.get(0).getStatus() == 0) {
                                tv_status.setText("Pending");
                                tv_status.setTextColor(ContextCompat.getColor(this, R.color.ceaac06));
                                tv_reason.setVisibility(View.VISIBLE);
                                tv_reason.setText(newOutletDetails.get(0).getRequestReason());
                            } else if (newOutletDetails.get(0).getStatus() == 1) {
                                tv_status.setText("Approved");
                                tv_status.setTextColor(ContextCompat.getColor(this, R.color.c31a248));
                            } else if (newOutletDetails.get(0).getStatus() == 2) {
                                tv_status.setText("Rejected");
                                tv_status.setTextColor(ContextCompat.getColor(this, R.color.cff5300));
                                tv_reason.setText(newOutletDetails.get(0).getRejectReason());
                            }

                            // Replaces the street-and-city text set above with the full address
                            // joined by NativeUtils.getArrayToString, in building, street, city,
                            // state, country, pincode order. The new address below is built the
                            // same way.
                            ArrayList<String> curr_outletAddress = new ArrayList<>();
                            curr_outletAddress.add(newOutletDetails.get(0).getOldBuildingName());
                            curr_outletAddress.add(newOutletDetails.get(0).getOldStreet());
                            curr_outletAddress.add(newOutletDetails.get(0).getOldCityName());
                            curr_outletAddress.add(newOutletDetails.get(0).getOldState());
                            curr_outletAddress.add(newOutletDetails.get(0).getOldCountry());
                            curr_outletAddress.add(newOutletDetails.get(0).getOldPincode());
                            tv_current_outlet_address.setText(NativeUtils.getArrayToString(curr_outletAddress));

                            ArrayList<String> outletAddress = new ArrayList<>();
                            outletAddress.add(newOutletDetails.get(0).getNewBuildingName());
                            outletAddress.add(newOutletDetails.get(0).getNewStreet());
                            outletAddress.add(newOutletDetails.get(0).getNewCityName());
                            outletAddress.add(newOutletDetails.get(0).getNewState());
                            outletAddress.add(newOutletDetails.get(0).getNewCountry());
                            outletAddress.add(newOutletDetails.get(0).getNewPincode());
                            tv_new_outlet_address.setText(NativeUtils.getArrayToString(outletAddress));

                            // When a shift is required, the stored shift name and time are shown
                            // read-only and the picker row stays hidden, since an existing request
                            // can only be cancelled here.
                            if (shiftRequirementFlag == 1) {
                                ll_new_outlet_shift.setVisibility(View.VISIBLE);
                                ll_change_shift.setVisibility(View.GONE);
                                tv_new_outlet_shift_name.setText(newOutletDetails.get(0).getShiftName());
                                try {
                                    tv_new_outlet_shift_time.setText(sdf_time_display.format(sdf_time.parse(newOutletDetails.get(0).getStartTime())) +
                                            (!newOutletDetails.get(0).getEndTime().isEmpty() ? " - " + sdf_time_display.format(sdf_time.parse(newOutletDetails.get(0).getEndTime())) : ""));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ll_change_shift.setVisibility(View.GONE);
                                ll_new_outlet_shift.setVisibility(View.GONE);
                            }
                        } else {
                            // With no request yet, only the current outlet is shown, and the
                            // button opens outlet search.
                            type = "CHANGE";
                            ll_current_outlet.setVisibility(View.VISIBLE);
                            ll_status.setVisibility(View.GONE);
                            ll_new_outlet.setVisibility(View.GONE);
                            ll_submit.setVisibility(View.VISIBLE);
                            tv_submit.setText(getString(R.string.act_shuffle_change_outlet_detail_submit));

                            tv_current_outlet_name.setText(oldOutletDetails.get(0).getBranchName());
                            tv_current_reporting_manager.setText(oldOutletDetails.get(0).getManagerName());
                            tv_current_user_id.setText("Emp ID : " + oldOutletDetails.get(0).getManagerEmpId());

                            // Same six-part address order as the CANCEL branch, but taken from the
                            // old outlet record's own getters.
                            ArrayList<String> outletAddress = new ArrayList<>();
                            outletAddress.add(oldOutletDetails.get(0).getBuildingName());
                            outletAddress.add(oldOutletDetails.get(0).getBranchStreet());
                            outletAddress.add(oldOutletDetails.get(0).getCityName());
                            outletAddress.add(oldOutletDetails.get(0).getState());
                            outletAddress.add(oldOutletDetails.get(0).getCountry());
                            outletAddress.add(oldOutletDetails.get(0).getPincode());
                            tv_current_outlet_address.setText(NativeUtils.getArrayToString(outletAddress));
                        }
                    } else {
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }

                break;

            // Apply and cancel share one handler. On success the server message is shown and
            // confirming it closes the screen; the negative choice leaves the screen open.
            case "api/apply_employee_shuffle":
            case "api/cancel_shuffle_employee":
                gson = new Gson();
                SuccessResult successResult = gson.fromJson(NativeUtils.getJsonReader(resp), SuccessResult.class);
                if (successResult != null) {
                    if (successResult.getStatus()) {
                        commonHepAlertCallBack(successResult.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                finish();
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {
                            }
                        });
                    } else {
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }

                break;
        }
    }


    @Override
    protected void initViews() {
        setHeaderCustomActionBar(getString(R.string.act_shuffle_outlet_info));

        ll_current_outlet = findViewById(R.id.ll_current_outlet);
        ll_new_outlet = findViewById(R.id.ll_new_outlet);
        rl_change_outlet = findViewById(R.id.rl_change_outlet);
        rl_detail = findViewById(com.qcollect.R.id.rl_detail);
        ll_status = findViewById(com.qcollect.R.id.ll_status);
        tv_current_outlet_name = findViewById(R.id.tv_current_outlet_name);
        tv_current_outlet_address = findViewById(R.id.tv_current_outlet_address);
        tv_new_outlet_name = findViewById(R.id.tv_new_outlet_name);
        tv_new_outlet_address = findViewById(R.id.tv_new_outlet_address);
        tv_current_reporting_manager = findViewById(R.id.tv_current_reporting_manager);
        tv_current_user_id = findViewById(R.id.tv_current_user_id);
        tv_new_reporting_manager = findViewById(R.id.tv_new_reporting_manager);
        tv_new_user_id = findViewById(R.id.tv_new_user_id);
        et_reason = findViewById(com.qcollect.R.id.et_reason);
        tv_reason = findViewById(com.qcollect.R.id.tv_reason);
        tv_submit = findViewById(com.qcollect.R.id.tv_submit);
        ll_submit = findViewById(com.qcollect.R.id.ll_submit);
        tv_status = findViewById(com.qcollect.R.id.tv_status);
        ll_change_shift = findViewById(R.id.ll_change_shift);
        ll_outlet = findViewById(R.id.ll_outlet);
        tv_outlet = findViewById(R.id.tv_outlet);

        ll_new_outlet_shift = findViewById(R.id.ll_new_outlet_shift);
        tv_new_outlet_shift_name = findViewById(R.id.tv_new_outlet_shift_name);
        tv_new_outlet_shift_time = findViewById(R.id.tv_new_outlet_shift_time);

        iv_profile_ic = findViewById(R.id.iv_profile_ic);
        tv_name = findViewById(com.qcollect.R.id.tv_name);
        tv_emp_id = findViewById(com.qcollect.R.id.tv_emp_id);
        tv_designation = findViewById(com.qcollect.R.id.tv_designation);

        tv_lbl_new_reporting_manager = findViewById(R.id.tv_lbl_new_reporting_manager);
        tv_lbl_current_reporting_manager = findViewById(R.id.tv_lbl_current_reporting_manager);
        tv_lbl_shift = findViewById(R.id.tv_lbl_shift);

        // These labels come from LangUtils by key rather than from string resources.
        tv_lbl_new_reporting_manager.setText(LangUtils.getLangData("reporting_manager"));
        tv_lbl_current_reporting_manager.setText(LangUtils.getLangData("reporting_manager"));
        tv_lbl_shift.setText(LangUtils.getLangData("shift"));

        // Read before callShuffleDetails runs at the end of this method, which sends it.
        emp_id = getIntent().getIntExtra("EMP_ID", -1);

        // Each header extra is optional; a view keeps its layout text when its extra is missing.
        if (getIntent().hasExtra("EMPLOYEE_NAME")) {
            tv_name.setText(getIntent().getStringExtra("EMPLOYEE_NAME"));
        }
        if (getIntent().hasExtra("EMPLOYEE_DESIGNATION")) {
            tv_designation.setText(getIntent().getStringExtra("EMPLOYEE_DESIGNATION"));
        }
        if (getIntent().hasExtra("EMPLOYEE_DISPLAY")) {
            tv_emp_id.setText("EMP ID : " + getIntent().getStringExtra("EMPLOYEE_DISPLAY"));
        }
        // profile_url is effectively final, so the click listener can capture it to open the full
        // image.
        if (getIntent().hasExtra("EMPLOYEE_PROFILE_URL")) {
            String profile_url = getIntent().getStringExtra("EMPLOYEE_PROFILE_URL");
            ImageUtils.loadImage(this, iv_profile_ic, profile_url, true, false);
            iv_profile_ic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageUtils.popupImage(ShuffleDetailActivity.this, profile_url);
                }
            });
        }

        // Every button action goes through onClickEvent, which picks the action from type.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickEvent();
            }
        });

        // Lets the user pick another outlet after one is chosen. It starts the same search as the
        // CHANGE button and returns through the same onActivityResult path.
        rl_change_outlet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i_o_search = new Intent(ShuffleDetailActivity.this, OutletSearchActivity.class);
                i_o_search.putExtra("EMP_ID", emp_id);
                startActivityForResult(i_o_search, INTENT_OUTLET_SEARCH);
            }
        });

        // Opens the shift bottom sheet over the current outletList. A pick stores its index for
        // the submit check and for shift_id.
        ll_outlet.setOnClickListener(v -> {
            CommonListBottomSheet listDialog = new CommonListBottomSheet(this, "Shifts", true,
                    "", outletList, new OnItemRecycleViewClickListener() {
                @Override
                public void onItemClick(View v, int pos) {
                    outlet_pos = pos;
                    tv_outlet.setText(outletList.get(pos).getName());
                }
            });
            listDialog.show();
        });

        // Runs after every view and listener is set, so the response handler can fill them.
        callShuffleDetails();
    }

    private void callShuffleDetails() {
        JSONObject object = new JSONObject();
        try {
            object.put("emp_id", emp_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The path must match the first case in onSuccessResponse for the reply to be handled.
        callPostData("api/get_employee_shuffle_details", object, true, false);
    }

    /**
     * Reached only in SUBMIT mode, which onActivityResult sets after filling new_manager_id and
     * new_outlet_id.
     */
    private void callSubmitShuffle() {
        JSONObject object = new JSONObject();
        try {
            // shift_id is sent only when the chosen outlet needs a shift and one was picked.
            // onClickEvent already blocks a required shift that has no pick.
            if (shiftRequirementFlag == 1 && outlet_pos >= 0) {
                object.put("shift_id", outletList.get(outlet_pos).getId());
            }
            object.put("emp_id", emp_id);
            object.put("new_manager_id", new_manager_id);
            object.put("new_outlet_id", new_outlet_id);
            // The reason is trimmed here, while onClickEvent checks the untrimmed text with
            // NativeUtils.isEmptyText.
            object.put("request_reason", et_reason.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostData("api/apply_employee_shuffle", object, true, false);
    }

    private void callCancelShuffle() {
        JSONObject object = new JSONObject();
        try {
            object.put("shuffle_id", shuffle_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostData("api/cancel_shuffle_employee", object, true, false);
    }

    /**
     * In SUBMIT mode the shift pick is checked before the reason, so only one alert shows per tap.
     */
    private void onClickEvent() {
        if (type.equals("SUBMIT")) {
            if (shiftRequirementFlag == 1 && outlet_pos <= -1) {
                NativeUtils.commonHepAlert(this, getString(R.string.str_pls_select_shift), false);
            } else if (NativeUtils.isEmptyText(et_reason.getText().toString())) {
                NativeUtils.commonHepAlert(this, getString(R.string.act_my_att_reason), false);
            } else {
                callSubmitShuffle();
            }
        } else if (type.equals("CHANGE")) {
            Intent i_o_search = new Intent(this, OutletSearchActivity.class);
            i_o_search.putExtra("EMP_ID", emp_id);
            startActivityForResult(i_o_search, INTENT_OUTLET_SEARCH);
        } else if (type.equals("CANCEL")) {
            callCancelShuffle();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search or a different request code leaves the screen unchanged, as does a
        // null result intent.
        if (requestCode == INTENT_OUTLET_SEARCH && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The search screen returns the chosen outlet as a serialized
                // ShuffleManagerResponce under OUTLET_DATA.
                ShuffleManagerResponce outletData = (ShuffleManagerResponce) data.getSerializableExtra("OUTLET_DATA");
                selectedOutletDetail.clear();
                selectedOutletDetail.addAll(outletData.getNewOutletDetails());

                // Rebuilds the shift choices for the chosen outlet in the same name-and-range
                // format as the detail response.
                outletList.clear();
                for (ListDialogResponse o : outletData.getOutletShifts()) {
                    ListDialogResponse outlet = new ListDialogResponse();
                    outlet.setId(o.getId());
                    try {
                        outlet.setName(o.getName() + " (" + sdf_time_display.format(sdf_time.parse(o.getStartTime()))
                                + (!o.getEndTime().isEmpty() ? " - " + sdf_time_display.format(sdf_time.parse(o.getEndTime())) : "") + ")");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    outletList.add(outlet);
                }

                ll_new_outlet.setVisibility(View.VISIBLE);
                ll_status.setVisibility(View.GONE);
                rl_change_outlet.setVisibility(View.VISIBLE);
                et_reason.setVisibility(View.VISIBLE);
                // From here the button submits instead of opening search, and rl_change_outlet
                // stays visible for choosing another outlet.
                type = "SUBMIT";
                tv_submit.setText(getString(R.string.act_shuffle_submit));
                tv_new_outlet_name.setText(selectedOutletDetail.get(0).getBranchName());
                tv_new_reporting_manager.setText(outletData.getManagerDetails().get(0).getManagerName());
                tv_new_user_id.setText("Emp ID : " + outletData.getManagerDetails().get(0).getEmpId());
                // Both ids come from the first entry of their lists and are what callSubmitShuffle
                // posts.
                new_manager_id = outletData.getManagerDetails().get(0).getId();
                new_outlet_id = outletData.getNewOutletDetails().get(0).getBranchId();

                ArrayList<String> outletAddress = new ArrayList<>();
                outletAddress.add(selectedOutletDetail.get(0).getBuildingName());
                outletAddress.add(selectedOutletDetail.get(0).getBranchStreet());
                outletAddress.add(selectedOutletDetail.get(0).getCityName());
                outletAddress.add(selectedOutletDetail.get(0).getState());
                outletAddress.add(selectedOutletDetail.get(0).getCountry());
                outletAddress.add(selectedOutletDetail.get(0).getPincode());
                tv_new_outlet_address.setText(NativeUtils.getArrayToString(outletAddress));

                // Visibility, the submit check and shift_id all follow the chosen outlet's flag.
                shiftRequirementFlag = outletData.getShiftRequirementFlag();
                if (shiftRequirementFlag == 1) {
                    ll_change_shift.setVisibility(View.VISIBLE);
                } else {
                    ll_change_shift.setVisibility(View.GONE);
                }
                // The old index belonged to the previous list, so it is cleared along with the
                // shown text, forcing a fresh pick.
                outlet_pos = -1;
                tv_outlet.setText("");
            }
        }
    }

    /**
     * A failed request takes no action here; the views keep whatever the last successful response
     * set.
     */
    @Override
    public void onFailureResponse(String url, String resp) {

    }

    /**
     * Returns false to the base class's location hook.
     */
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
