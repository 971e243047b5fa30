/*
 * Shows a list of filter choices (status, manager, date or shift) loaded from a filter setup
 * endpoint. The user picks one or several, and the picks go back to the calling screen as an
 * activity result. initViews reads the intent extras, sets the title, chooses the endpoint and
 * shares mFilterList with FilterOptionAdapter, which calls back into setSelected or
 * showCalendarView when a row is tapped. onSuccessResponse fills the shared list and, in multiple
 * mode, restores earlier picks. The custom date path skips the network: it opens a calendar bottom
 * sheet at once, and the sheet's callback stores the chosen range for the apply button.
 */
package com.lanvitia.peopledesk.teamleader.filters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.OnCustomFilterCallBack;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.tl_activitys.FilterResponse;
import com.lanvitia.peopledesk.teamleader.CustomCalendarBottomSheet;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterOptionActivity extends LanvitiaBaseActivity {

    //WIDGETS
    private TextView tv_title, tv_apply, tv_select_all;
    private RelativeLayout rl_content;

    /**
     * Shared by reference with the adapter, so it is changed in place (clear, add, addAll) and
     * never reassigned. The adapter only redraws after notifyDataSetChanged.
     */
    private final List<FilterResponse.Filter> mFilterList = new ArrayList<>();
    private FilterOptionAdapter mFilterOptionAdapter;
    /**
     * Built on the first showCalendarView call and reused afterwards, so its callback keeps the
     * selectedPos captured on that first call.
     */
    CustomCalendarBottomSheet customCalendarBottomSheet = null;

    /**
     * The calender_* values stay empty until the calendar callback fills them. The apply handler
     * reads them for the Date Range case.
     */
    private String selectionType = "", calender_id = "", calender_value = "", calender_fromDate = "", calender_toDate = "";
    /**
     * Records whether every row was selected at the last checkSelectionStatus. Select-all flips
     * every row to the opposite of this value.
     */
    private boolean isAllChecked = false;
    /**
     * Index of the last row passed to setSelected, or -1 until then. In single mode the apply
     * handler reads the row at this index.
     */
    private int selectedListPos = -1;
    /**
     * Ids picked on an earlier visit, taken from the SELECTED_LIST extra. Only multiple mode uses
     * them, to pre-mark matching rows once the list arrives.
     */
    private List<Integer> selectedList = new ArrayList<>();
    /**
     * Holds the FILTER_TYPE extra. DATE_CUSTOM is rewritten to DATE after its row is built, so
     * later checks on that path only see DATE.
     */
    String flagFilter = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_filter_option);
    }

    @Override
    protected void initViews() {

        Bundle mBundle = getIntent().getExtras();
        // STATUS, MANAGER, DATE and DATE_CUSTOM have their own handling, and any other value is
        // treated as shift for the title and endpoint.
        flagFilter = mBundle.getString("FILTER_TYPE");
        String FILTER_FOR = mBundle.getString("FILTER_FOR");
        selectionType = mBundle.getString("SELECTION_TYPE");
        selectedList = (List<Integer>) mBundle.getSerializable("SELECTED_LIST");

        rl_content = findViewById(R.id.rl_content);

        tv_apply = findViewById(R.id.tv_apply);
        tv_title = findViewById(R.id.tv_title);
        tv_select_all = findViewById(R.id.tv_select_all);

        tv_apply.setText(LangUtils.getLangData("apply"));

        // Any value not listed, including SHIFT, falls to the shift title.
        switch (flagFilter) {
            case "STATUS":
                setHeaderCustomActionBar("Filter by status");
                tv_title.setText("Select Status");
                break;
            case "MANAGER":
                setHeaderCustomActionBar("Filter by manager");
                tv_title.setText("Select Manager");
                break;
            case "DATE":
            case "DATE_CUSTOM":
                setHeaderCustomActionBar("Filter by date");
                tv_title.setText("Select Date");
                break;
            default:
                setHeaderCustomActionBar("Filter by shift");
                tv_title.setText("Select Shift");
                break;
        }

        RecyclerView rv_attendance_filterOption = findViewById(R.id.rv_attendance_filterOption);
        rv_attendance_filterOption.setLayoutManager(new LinearLayoutManager(FilterOptionActivity.this, LinearLayoutManager.VERTICAL, false));
        rv_attendance_filterOption.setItemAnimator(new DefaultItemAnimator());
        // For the custom case the adapter gets DATE, so its Date Range handling applies: the
        // calendar opens on tap and the title shows the range suffix.
        if (flagFilter.equals("DATE_CUSTOM")) {
            mFilterOptionAdapter = new FilterOptionAdapter(FilterOptionActivity.this, "DATE", mFilterList, selectionType);
        } else {
            mFilterOptionAdapter = new FilterOptionAdapter(FilterOptionActivity.this, flagFilter, mFilterList, selectionType);
        }
        rv_attendance_filterOption.setAdapter(mFilterOptionAdapter);

        // Request body for every filter setup call, carrying the FILTER_FOR extra.
        JSONObject mObj = new JSONObject();
        try {
            mObj.put("filter_for", FILTER_FOR);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // rl_content is shown only when selectionType is exactly MULTIPLE; SINGLE or any other
        // value hides it.
        if (selectionType.equals("MULTIPLE")) {
            rl_content.setVisibility(View.VISIBLE);
        } else {
            rl_content.setVisibility(View.GONE);
        }

        // Builds one local Date Range row with id 4 instead of calling the server, then opens the
        // calendar for row 0 straight away. The calendar callback later returns that id as
        // FILTER_OPTIONS_ID.
        if (flagFilter.equals("DATE_CUSTOM")) {
            mFilterList.clear();
            FilterResponse.Filter filter = new FilterResponse().new Filter();
            filter.setId(4);
            filter.setValue("Date Range");
            mFilterList.add(filter);

            // Switched to DATE so the apply handler's Date Range branch matches this local row.
            flagFilter = "DATE";
            mFilterOptionAdapter.notifyDataSetChanged();
            showCalendarView(String.valueOf(mFilterList.get(0).getId()), mFilterList.get(0).getValue(), 0);
        } else if (flagFilter.equals("DATE")) {
            callGetData("api/filter_setup/2", "", "", mObj, true, false);
        } else if (flagFilter.equals("STATUS")) {
            callGetData("api/filter_setup/3", "", "", mObj, true, false);
        } else if (flagFilter.equals("MANAGER")) {
            callGetData("api/filter_setup/5", "", "", mObj, true, false);
        } else {
            callGetData("api/filter_setup/1", "", "", mObj, true, false);
        }

        // In single mode this returns one option's label and id as strings. Any other
        // selectionType returns every selected row as FILTER_OPTIONS_ARRAY.
        tv_apply.setOnClickListener(v -> {
            if (selectionType.equals("SINGLE")) {
                // For the Date Range row the result carries the values captured by the calendar
                // callback, including from and to dates, instead of the row's own label.
                if (flagFilter.equals("DATE") && mFilterList.get(selectedListPos).getValue().equals("Date Range")) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("FILTER_OPTIONS", calender_value);
                    returnIntent.putExtra("FILTER_OPTIONS_ID", calender_id);
                    returnIntent.putExtra("FILTER_FROM_DATE", calender_fromDate);
                    returnIntent.putExtra("FILTER_TO_DATE", calender_toDate);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();

                } else if (flagFilter.equals("MANAGER")) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("FILTER_OPTIONS", mFilterList.get(selectedListPos).getValue());
                    returnIntent.putExtra("FILTER_OPTIONS_ID", String.valueOf(mFilterList.get(selectedListPos).getId()));
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                } else {
                    Intent returnIntent = new Intent();
                    // Shift rows carry their label in shiftName, while every other type uses
                    // value.
                    returnIntent.putExtra("FILTER_OPTIONS", flagFilter.equals("SHIFT") ? mFilterList.get(selectedListPos).getShiftName() : mFilterList.get(selectedListPos).getValue());
                    returnIntent.putExtra("FILTER_OPTIONS_ID", String.valueOf(mFilterList.get(selectedListPos).getId()));
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            } else {
                // Walks the rows in list order and turns each selected row into an id plus a
                // display name, using the same shift-or-value rule as single mode.
                List<ListDialogResponse> mListDialogResponse = new ArrayList<>();
                for (FilterResponse.Filter mObject : mFilterList) {
                    if (mObject.isSelected()) {
                        ListDialogResponse mData = new ListDialogResponse();
                        mData.setId(mObject.getId());
                        if (flagFilter.equals("MANAGER")) {
                            mData.setName(mObject.getValue());
                        } else {
                            mData.setName(flagFilter.equals("SHIFT") ? mObject.getShiftName() : mObject.getValue());
                        }
                        mListDialogResponse.add(mData);
                    }
                }
                Intent returnIntent = new Intent();
                returnIntent.putExtra("FILTER_OPTIONS_ARRAY", (Serializable) mListDialogResponse);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });

        // Sets every row to the opposite of isAllChecked, so a fully selected list is cleared and
        // a partial or empty selection becomes full. checkSelectionStatus then recomputes the
        // flag, the button text and the apply state.
        tv_select_all.setOnClickListener(v -> {
            for (FilterResponse.Filter mModel : mFilterList) {
                mModel.setSelected(!isAllChecked);
            }
            mFilterOptionAdapter.notifyDataSetChanged();
            checkSelectionStatus();
        });
        // Runs after setOnClickListener, which itself makes the view clickable. This leaves apply
        // inactive and grey until a selection turns it back on.
        enableDisableSubmitButton(false);
    }

    /**
     * Builds the date range bottom sheet on the first call and only reshows it later if it is
     * hidden. When a range is picked, the callback stores the row id, label and from/to dates in
     * the fields, writes the label into the row's dateValue so the adapter can show it, and marks
     * the row through setSelected.
     */
    public void showCalendarView(String calender_id, String calender_value, int selectedPos) {
        if (customCalendarBottomSheet == null) {
            customCalendarBottomSheet = new CustomCalendarBottomSheet(FilterOptionActivity.this, "Date Range", getIntent().getStringExtra("FILTER_FOR"), new OnCustomFilterCallBack() {
                @Override
                public void onItemClick(String calender_id, String calender_value, String calender_fromDate, String calender_toDate) {
                    // The stored id is read from the row at selectedPos, not from the callback's
                    // own calender_id argument.
                    FilterOptionActivity.this.calender_id = String.valueOf(mFilterList.get(selectedPos).getId());
                    FilterOptionActivity.this.calender_value = calender_value;
                    FilterOptionActivity.this.calender_fromDate = calender_fromDate;
                    FilterOptionActivity.this.calender_toDate = calender_toDate;
                    if (mFilterList.size() >= selectedPos) {
                        mFilterList.get(selectedPos).setDateValue(FilterOptionActivity.this.calender_value);
                    }
                    setSelected(selectedPos);
                }
            });
            // Once shown, the peek height is set to the sheet's measured height so the collapsed
            // state reveals the whole sheet, and the parent layout is asked to lay out again.
            customCalendarBottomSheet.setOnShowListener(dialog -> {
                FrameLayout bottomSheet = customCalendarBottomSheet.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
                BottomSheetBehavior<FrameLayout> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                bottomSheetBehavior.setPeekHeight(bottomSheet.getHeight());
                coordinatorLayout.getParent().requestLayout();
            });
            customCalendarBottomSheet.show();
        } else if (customCalendarBottomSheet != null && !customCalendarBottomSheet.isShowing()) {
            customCalendarBottomSheet.show();
        }
    }

    @Override
    public void onLocationResponse() {

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(boolean isGranted, int reqCode) {

    }

    @Override
    public void onFailureResponse(String apiName, String msg) {

    }

    /**
     * Only the four filter setup names are handled here. onFailureResponse does nothing, so a
     * failed call leaves the list as it was.
     */
    @Override
    public void onSuccessResponse(String apiName, String response) {
        switch (apiName) {
            case "api/filter_setup/1":
            case "api/filter_setup/2":
            case "api/filter_setup/3":
            case "api/filter_setup/5":
                FilterResponse mFilterResponse = new Gson().fromJson(NativeUtils.getJsonReader(response), FilterResponse.class);
                // A null parse result or a false status leaves the previous rows on screen.
                if (mFilterResponse != null && mFilterResponse.getStatus()) {
                    mFilterList.clear();
                    mFilterList.addAll(mFilterResponse.getFilters());

                    // Earlier picks are restored only outside single mode. For example, with
                    // selectedList [2,5] and row ids 1, 2 and 5, rows 2 and 5 get marked,
                    // isAllChecked ends false and apply is enabled.
                    if (!selectionType.equals("SINGLE")) {
                        for (FilterResponse.Filter mObj : mFilterList) {
                            if (selectedList.contains(mObj.getId())) {
                                mObj.setSelected(true);
                            }
                        }
                        checkSelectionStatus();
                    }

                    mFilterOptionAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Called by the adapter on a tap and by the calendar callback. In single mode every row is
     * cleared and apply enabled first, so the toggle always leaves the chosen row selected. In
     * multiple mode only that row is flipped and the header state is rechecked.
     */
    public void setSelected(int position) {
        selectedListPos = position;
        if (mFilterList.size() >= position) {
            if (selectionType.equals("SINGLE")) {
                for (FilterResponse.Filter mObj : mFilterList) {
                    mObj.setSelected(false);
                }
                enableDisableSubmitButton(true);
            }

            mFilterList.get(position).setSelected(!mFilterList.get(position).isSelected());
            mFilterOptionAdapter.notifyDataSetChanged();
            if (!selectionType.equals("SINGLE")) {
                checkSelectionStatus();
            }
        }
    }

    /**
     * isAllChecked stays true unless some row is unselected. An empty list therefore shows the
     * unselect text, while apply is disabled because no ids were collected.
     */
    private void checkSelectionStatus() {
        isAllChecked = true;
        List<Integer> mList = new ArrayList<>();
        for (FilterResponse.Filter mObj : mFilterList) {
            if (mObj.isSelected()) {
                mList.add(mObj.getId());
            } else {
                isAllChecked = false;
            }
        }

        if (isAllChecked) {
            tv_select_all.setText(R.string.act_monthly_atten_unselect_all);
        } else {
            tv_select_all.setText(getText(R.string.act_monthly_atten_select_all));
        }

        if (mList.size() > 0) {
            tv_apply.setClickable(true);
            tv_apply.setBackground(ContextCompat.getDrawable(FilterOptionActivity.this, R.drawable.rectangle_corner_view_session_blue));
        } else {
            tv_apply.setClickable(false);
            tv_apply.setBackground(ContextCompat.getDrawable(FilterOptionActivity.this, R.drawable.rectangle_corner_new_dashboard_gray));
        }
    }

    /**
     * Uses the same clickable flag and background pair that checkSelectionStatus applies, so both
     * paths leave apply in matching states.
     */
    private void enableDisableSubmitButton(boolean isSelected) {
        if (isSelected) {
            tv_apply.setClickable(true);
            tv_apply.setBackground(ContextCompat.getDrawable(FilterOptionActivity.this, R.drawable.rectangle_corner_view_session_blue));
        } else {
            tv_apply.setClickable(false);
            tv_apply.setBackground(ContextCompat.getDrawable(FilterOptionActivity.this, R.drawable.rectangle_corner_new_dashboard_gray));
        }
    }
}
