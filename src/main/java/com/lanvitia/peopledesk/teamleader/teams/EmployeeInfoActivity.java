/*
 * Shows an employee's profile to a team leader, using values passed in the launching Intent, and
 * loads the employee's leave counts from the server. onCreate only hands the layout to the base
 * class. initViews binds the views, reads each Intent extra, sets visibility from the flags and
 * wires the links, and then posts the leave-count request. The reply reaches onSuccessResponse,
 * which fills the leave list through setLeaveCounts. To call the employee, the call row asks for
 * permission with request code 114, onRequestPermissionsResult calls makeCall once it is granted,
 * and makeCall asks for confirmation before dialling.
 */
package com.lanvitia.peopledesk.teamleader.teams;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.youtab.HorizontalCountResponse;
import com.lanvitia.peopledesk.models.youtab.LeaveListResponse;
import com.lanvitia.peopledesk.teamleader.teams.employeeMapping.ChangeManagerActivity;
import com.lanvitia.peopledesk.teamleader.teams.shuffle.ShuffleDetailActivity;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeInfoActivity extends LanvitiaBaseActivity {
    TextView tv_name, tv_designation, tv_emp_id, tv_change_report_manager,tv_change_outlet, tv_outlet_name, tv_outlet_address, tv_contact_num;
    TextView tv_report_manager_name,tv_segment_name, tv_lbl_reporting_manager;
    LinearLayout ll_call, ll_leave_count_list, ll_leave_count, ll_outlet_info, ll_report_manager;
    /**
     * Both start as empty strings, so the call URI and the change-manager extra still have a value
     * when the Intent lacks these extras.
     */
    String contact_number = "", employee_disp_id = "";
    RelativeLayout rl_contact_num;
    ImageView iv_profile_ic;
    /**
     * The outlet section and the change-manager link appear only when their flag equals 1. emp_id
     * stays -1 when there is no EMPLOYEE_ID extra, and that -1 is then sent to the server and
     * forwarded to the next screens.
     */
    int shuffleFlag = 0, emp_id = -1, shuffle_manager_flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_employee_info);
    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onLocationResponse() {

    }

    /**
     * Responses are routed by request path; only the leave-count path is handled, and replies for
     * any other path are ignored.
     */
    @Override
    public void onSuccessResponse(String url, String response) {
        Gson gson;
        java.io.Reader reader;
        switch (url) {
            case "api/employee_leave_count":
                gson = new Gson();
                reader = NativeUtils.getJsonReader(response);
                LeaveListResponse leaveListResponse = gson.fromJson(reader, LeaveListResponse.class);
                if (leaveListResponse != null) {
                    boolean status = leaveListResponse.getStatus();
                    if (status) {
                        // An empty leave-type list hides the whole leave section; a non-empty list
                        // makes the section visible and rebuilds its rows.
                        if (leaveListResponse.getLeaveTypeCount().size() <= 0) {
                            ll_leave_count.setVisibility(View.GONE);
                        } else {
                            ll_leave_count.setVisibility(View.VISIBLE);
                            setLeaveCounts(leaveListResponse.getLeaveTypeCount());
                        }
                    } else {
                        // A false status and a null parse result are handled the same way, through
                        // NativeUtils.successNoAlert.
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(boolean isAllGranted, int permission_type) {
        switch (permission_type) {
            // 114 is the request code used by the call row. When permission is denied, nothing
            // happens.
            case 114:
                if (isAllGranted) {
                    makeCall();
                }
                break;
        }
    }

    @Override
    public void onFailureResponse(String url, String error) {

    }

    @Override
    protected void initViews() {
        setHeaderCustomActionBar("Employee Information");
        tv_name = findViewById(R.id.tv_name);
        tv_designation = findViewById(R.id.tv_designation);
        tv_emp_id = findViewById(R.id.tv_emp_id);
        tv_contact_num = findViewById(R.id.tv_contact_num);

        tv_outlet_name = findViewById(R.id.tv_outlet_name);
        tv_outlet_address = findViewById(R.id.tv_outlet_address);
        tv_change_outlet = findViewById(R.id.tv_change_outlet);

        tv_report_manager_name = findViewById(R.id.tv_report_manager_name);
        tv_change_report_manager = findViewById(R.id.tv_change_report_manager);
        iv_profile_ic = findViewById(R.id.iv_profile_ic);

        tv_segment_name = findViewById(R.id.tv_segment_name);
        ll_call = findViewById(R.id.ll_call);
        ll_outlet_info = findViewById(R.id.ll_outlet_info);
        ll_report_manager = findViewById(R.id.ll_report_manager);
        rl_contact_num = findViewById(R.id.rl_contact_num);

        ll_leave_count_list = findViewById(R.id.ll_leave_count_list);
        ll_leave_count = findViewById(R.id.ll_leave_count);
        tv_lbl_reporting_manager = findViewById(R.id.tv_lbl_reporting_manager);

        // The change links are underlined by wrapping their string resources in <u> markup.
        tv_change_outlet.setText(Html.fromHtml("<u>" + getString(R.string.act_shuffle_change_outlet) + "</u>"));
        tv_change_report_manager.setText(Html.fromHtml("<u>" + getString(R.string.act_shuffle_change_report_manager) + "</u>"));
        tv_lbl_reporting_manager.setText(LangUtils.getLangData("reporting_manager"));

        // Each extra is read only if it is present, so any missing extra leaves that view as the
        // layout defines it.
        if (getIntent().hasExtra("SHUFFLE_FLAG"))
            shuffleFlag = getIntent().getIntExtra("SHUFFLE_FLAG", 0);

        if (getIntent().hasExtra("CONTACT_NUMBER")) {
            contact_number = getIntent().getStringExtra("CONTACT_NUMBER");
            // An empty number hides the contact row. If the extra is absent altogether, the row
            // keeps its visibility from the layout.
            if (!contact_number.equals("")) {
                rl_contact_num.setVisibility(View.VISIBLE);
                tv_contact_num.setText(contact_number);
            } else
                rl_contact_num.setVisibility(View.GONE);
        }

        if (getIntent().hasExtra("EMPLOYEE_NAME"))
            tv_name.setText(getIntent().getStringExtra("EMPLOYEE_NAME"));

        if (getIntent().hasExtra("EMPLOYEE_DESIGNATION"))
            tv_designation.setText(getIntent().getStringExtra("EMPLOYEE_DESIGNATION"));

        if (getIntent().hasExtra("OUTLET_NAME"))
            tv_outlet_name.setText(getIntent().getStringExtra("OUTLET_NAME"));

        if (getIntent().hasExtra("OUTLET_ADDRESS"))
            tv_outlet_address.setText(getIntent().getStringExtra("OUTLET_ADDRESS"));

        if (getIntent().hasExtra("EMPLOYEE_SEGMENT_NAME"))
            tv_segment_name.setText("Segment : " + getIntent().getStringExtra("EMPLOYEE_SEGMENT_NAME"));

        if (getIntent().hasExtra("MANAGER_NAME"))
            tv_report_manager_name.setText(getIntent().getStringExtra("MANAGER_NAME"));

        if (getIntent().hasExtra("EMPLOYEE_DISPLAY")) {
            // Kept in a field because the change-manager link forwards it later.
            employee_disp_id = getIntent().getStringExtra("EMPLOYEE_DISPLAY");
            tv_emp_id.setText("EMP ID : " + getIntent().getStringExtra("EMPLOYEE_DISPLAY"));
        }

        if (getIntent().hasExtra("EMPLOYEE_ID"))
            emp_id = getIntent().getIntExtra("EMPLOYEE_ID", -1);

        if (getIntent().hasExtra("SHUFFLE_MANAGER_FLAG")) {
            // The -1 default applies only when the extra exists but is not an int. Any value other
            // than 1 hides the change-manager link below.
            shuffle_manager_flag = getIntent().getIntExtra("SHUFFLE_MANAGER_FLAG", -1);
        }

        if (getIntent().hasExtra("EMPLOYEE_PROFILE_URL")) {
            String profileUrl = getIntent().getStringExtra("EMPLOYEE_PROFILE_URL");
            ImageUtils.loadImage(this, iv_profile_ic, profileUrl, true, false);
            // Tapping the photo opens the same URL enlarged through ImageUtils.popupImage.
            iv_profile_ic.setOnClickListener(view -> ImageUtils.popupImage(this, profileUrl));
        }

        // Read again without hasExtra, so an absent, null or empty segment hides the line. An
        // empty value would otherwise show only the "Segment : " prefix.
        String segmentName = getIntent().getStringExtra("EMPLOYEE_SEGMENT_NAME");
        if (segmentName == null || segmentName.equals(""))
            tv_segment_name.setVisibility(View.GONE);
        else
            tv_segment_name.setVisibility(View.VISIBLE);

        if (shuffleFlag == 1)
            ll_outlet_info.setVisibility(View.VISIBLE);
        else
            ll_outlet_info.setVisibility(View.GONE);

        if (shuffle_manager_flag == 1)
            tv_change_report_manager.setVisibility(View.VISIBLE);
        else
            tv_change_report_manager.setVisibility(View.GONE);

        // The outlet screen receives the id under EMP_ID, plus the name, designation, display id
        // and photo URL taken directly from this screen's Intent.
        tv_change_outlet.setOnClickListener(view -> {
            Intent intent = new Intent(this, ShuffleDetailActivity.class);
            intent.putExtra("EMP_ID", emp_id);
            intent.putExtra("EMPLOYEE_NAME", getIntent().getStringExtra("EMPLOYEE_NAME"));
            intent.putExtra("EMPLOYEE_DESIGNATION", getIntent().getStringExtra("EMPLOYEE_DESIGNATION"));
            intent.putExtra("EMPLOYEE_DISPLAY", getIntent().getStringExtra("EMPLOYEE_DISPLAY"));
            intent.putExtra("EMPLOYEE_PROFILE_URL", getIntent().getStringExtra("EMPLOYEE_PROFILE_URL"));
            startActivity(intent);
        });

        // Calling goes through the base class permission check with request code 114; the result
        // comes back in onRequestPermissionsResult above.
        ll_call.setOnClickListener(view -> checkPermission(114, callPermission));

        tv_change_report_manager.setOnClickListener(view -> {
            Intent intent = new Intent(this, ChangeManagerActivity.class);
            intent.putExtra("EMP_ID", emp_id);
            // Unlike the outlet screen, this one receives the display id from the stored field,
            // under the key EMPLOYEE_DISPLAY_ID.
            intent.putExtra("EMPLOYEE_DISPLAY_ID", employee_disp_id);
            intent.putExtra("EMPLOYEE_NAME", getIntent().getStringExtra("EMPLOYEE_NAME"));
            intent.putExtra("EMPLOYEE_DESIGNATION", getIntent().getStringExtra("EMPLOYEE_DESIGNATION"));
            intent.putExtra("EMPLOYEE_PROFILE_URL", getIntent().getStringExtra("EMPLOYEE_PROFILE_URL"));
            startActivity(intent);
        });

        // This runs last, after emp_id has been read from the Intent, because the request body
        // includes it.
        callLeaveCount();
    }

    private void makeCall() {
        // Dialling happens only after the user confirms; choosing no does nothing.
        NativeUtils.callNativeAlert(EmployeeInfoActivity.this, null, "", "Do you want to call?", true, getString(R.string.yes), getString(R.string.no), new NativeDialogClickListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + contact_number));
                // CALL_PHONE is checked again right before starting ACTION_CALL, which needs that
                // permission. Without it, the method returns without dialling.
                if (ActivityCompat.checkSelfPermission(EmployeeInfoActivity.this, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
            }

            @Override
            public void onNegative(DialogInterface dialog) {

            }
        });
    }

    private void callLeaveCount() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The employee id is sent with view_type "manager". A JSONException is only logged,
            // and the request is sent anyway.
            jsonObject.put("emp_id", emp_id);
            jsonObject.put("view_type", "manager");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostDataMssLeave("api/employee_leave_count", jsonObject, true, false);
    }

    private void setLeaveCounts(List<HorizontalCountResponse> leaveTypeCount) {
        // Clearing the list first stops a repeated response from adding duplicate rows.
        ll_leave_count_list.removeAllViews();;
        ll_leave_count_list.removeAllViewsInLayout();
        ll_leave_count_list.setVisibility(View.VISIBLE);
        for (HorizontalCountResponse leaveType : leaveTypeCount) {
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // Each leave type becomes one inflated row: the title on the left and the count on the
            // right, both at 15sp.
            @SuppressLint("InflateParams") View view = mInflater.inflate(R.layout.row_product_specs, null);
            TextView tv_text_left = view.findViewById(R.id.tv_text_left);
            TextView tv_text_right = view.findViewById(R.id.tv_text_right);
            tv_text_left.setTextSize(15);
            tv_text_right.setTextSize(15);
            tv_text_left.setText(leaveType.getTitle());
            tv_text_right.setText(leaveType.getCount());
            ll_leave_count_list.addView(view);
        }
        // Asks for the rebuilt list to be measured and drawn again.
        ll_leave_count_list.requestLayout();
        ll_leave_count_list.invalidate();
    }
}
