/*
 * Drives a team leader's shift roster screen: a strip of week days, a toggle between a shift view
 * and an employee view, outlet and designation filters, and one paged list below them. Each user
 * action sets click_type and click_date, then selectShift or selectEmployee resets paging,
 * restyles the toggle, binds a fresh adapter and calls callShiftRoaster or callEmployeeList. Those
 * post the filters, date and page to a server endpoint and fill the shared lists on success. Only
 * the shift response rebuilds the week strip and the filter options, so the employee view reuses
 * whatever the last shift call loaded. onAttach must set the host activity before onCreateView
 * uses it, and onActivityCreated creates the data helper before the first request.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.monthyearpicker.MonthPickerDialog;
import com.lanvitia.peopledesk.teamleader.TeamLeaderActivity;
import com.lanvitia.peopledesk.teamleader.TeamLeaderCommonActivity;
import com.lanvitia.peopledesk.teamleader.shiftroaster.editshift.EditShiftReqBottomSheet;
import com.lanvitia.peopledesk.teamleader.shiftroaster.shiftdetail.ShiftDetailActivity;
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog;
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TLShiftRoasterFragment extends Fragment {
    /**
     * Host activity captured in onAttach and used as the context for adapters, dialogs, colours
     * and intents; stays null if the host is neither team leader activity type.
     */
    private Activity teamLeaderActivity;
    private LanvitiaRestDataHelper lanvitiaDataHelper;
    /**
     * Format of every date sent to the server and held in click_date, e.g. "2024-03-05".
     */
    SimpleDateFormat sdf_send = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Header label format, e.g. "2024-03-05" is shown as "March 2024".
     */
    SimpleDateFormat sdf_month = new SimpleDateFormat("MMMM yyyy");

    private LinearLayout ll_parent, ll_tap, ll_outlet, ll_department, ll_list_parent;
    private ImageView iv_date_previous, iv_date_next;
    private TextView tv_month_year, tv_shift, tv_employee, tv_outlet, tv_department, tv_list_title;

    private RecyclerView rv_date_list, rv_list;
    private NestedScrollView nsv_parent;

    /**
     * Days of the week strip; the calendar adapter holds this same list instance, so responses
     * refill it with clear and addAll instead of reassigning it.
     */
    List<WeekShiftResponse.WeekList> weekLists = new ArrayList<>();
    /**
     * Outlet filter options; callShiftRoaster rebuilds it with a synthetic "All Sites" entry of id
     * 0 at index 0, followed by the server's outlets.
     */
    List<ListDialogResponse> outletList = new ArrayList<>();
    /**
     * Designation filter options, rebuilt like outletList but with "All Designation" at index 0.
     */
    List<ListDialogResponse> departmentList = new ArrayList<>();

    /**
     * Rows of the shift list; page 1 replaces its contents, later pages append to it.
     */
    List<WeekShiftResponse.ShiftList> shiftList = new ArrayList<>();
    /**
     * Rows of the employee list; filled and paged the same way as shiftList.
     */
    List<SREmployeeListResponse.EmployeeList> employeeLists = new ArrayList<>();

    WeekCalenderListAdapter calenderListAdapter;
    ShiftListAdapter shiftListAdapter;
    EmployeeListAdapter employeeListAdapter;

    /**
     * Either "shift" or "employee" once a select method has run; decides which endpoint load-more
     * and filter picks call. While it is still empty, day taps do nothing.
     */
    String tabType = "";
    /**
     * Loader from the most recent request, passed to the data helper along with the request.
     */
    Dialog lanvitiaProgressDialog;

    /**
     * Day labels supplied through newInstance; the i-th label is written onto the i-th day of each
     * week response.
     */
    private List<String> weekFormatList = new ArrayList<>();

    /**
     * outlet_pos and dept_pos index into the option lists, where 0 is the "All" entry and sends no
     * filter; page is 1-based and limit is the page size sent with every request.
     */
    private int outlet_pos = 0, dept_pos = 0, page = 1, limit = 10;
    /**
     * click_type is sent with click_date: "" for the date itself, "previous" or "next" from the
     * arrows, "month" from the month picker.
     */
    private String click_type = "", click_date = "";
    /**
     * Cleared once the loaded rows reach the server's total, which stops further load-more
     * requests; every select call sets it back to true.
     */
    private boolean loadMoreFlag = true;

    /**
     * Stores the day labels under "DATA"; the cast means the list passed in must be serializable,
     * such as an ArrayList, and onCreateView reads it back.
     */
    public static TLShiftRoasterFragment newInstance(List<String> weekFormatList) {
        TLShiftRoasterFragment fragment = new TLShiftRoasterFragment();
        Bundle args = new Bundle();
        args.putSerializable("DATA", (Serializable) weekFormatList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_tl_shift_roaster, container, false);

        // getArguments is only filled when the fragment was created through newInstance.
        weekFormatList = (List<String>) getArguments().getSerializable("DATA");

        ll_parent = view.findViewById(com.qcollect.R.id.ll_parent);
        tv_month_year = view.findViewById(com.qcollect.R.id.tv_month_year);
        iv_date_previous = view.findViewById(com.qcollect.R.id.iv_date_previous);
        iv_date_next = view.findViewById(com.qcollect.R.id.iv_date_next);
        rv_date_list = view.findViewById(com.qcollect.R.id.rv_date_list);
        ll_tap = view.findViewById(com.qcollect.R.id.ll_tap);
        tv_shift = view.findViewById(com.qcollect.R.id.tv_shift);
        tv_employee = view.findViewById(R.id.tv_employee);
        ll_outlet = view.findViewById(R.id.ll_outlet);
        ll_department = view.findViewById(R.id.ll_department);
        tv_outlet = view.findViewById(R.id.tv_outlet);
        tv_department = view.findViewById(R.id.tv_department);
        ll_list_parent = view.findViewById(com.qcollect.R.id.ll_list_parent);
        tv_list_title = view.findViewById(R.id.tv_list_title);
        rv_list = view.findViewById(com.qcollect.R.id.rv_list);
        nsv_parent = view.findViewById(com.qcollect.R.id.nsv_parent);

        // Turns off the list's own nested scrolling so the outer NestedScrollView scrolls the
        // whole page, which is why load-more is driven by the scroll view listener below.
        ViewCompat.setNestedScrollingEnabled(rv_list, false);

        // mutate gives this view its own copy of the drawable, so recolouring it does not change
        // other views sharing the same resource; the stroke width is 0.
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        drawable.setColor(Color.parseColor("#eceef1"));
        drawable.setCornerRadius(12.0f);
        drawable.setStroke(0, ContextCompat.getColor(teamLeaderActivity, R.color.w_text_color_20));
        ll_tap.setBackground(drawable);

        // The week strip scrolls horizontally; the main list uses a vertical manager, llm, which
        // the load-more check also reads.
        LinearLayoutManager listLlm = new LinearLayoutManager(teamLeaderActivity, RecyclerView.HORIZONTAL, false);
        rv_date_list.setLayoutManager(listLlm);

        LinearLayoutManager llm = new LinearLayoutManager(teamLeaderActivity);
        rv_list.setLayoutManager(llm);

        calenderListAdapter = new WeekCalenderListAdapter(teamLeaderActivity, weekLists);
        rv_date_list.setAdapter(calenderListAdapter);
        // A day tap clears every day's selection, marks the tapped day, makes it click_date with
        // an empty click_type and reloads the current tab from page 1 with the current filters;
        // both branches differ only in the final call.
        calenderListAdapter.SetOnItemClickListener((view1, pos) -> {
            if (weekLists.size() > 0) {
                if (pos >= 0) {
                    if (tabType.equalsIgnoreCase("shift")) {
                        for (WeekShiftResponse.WeekList week : weekLists) {
                            week.setIsSelected(0);
                        }

                        click_type = "";
                        weekLists.get(pos).setIsSelected(1);

                        click_date = weekLists.get(pos).getDate();

                        if (calenderListAdapter != null) {
                            calenderListAdapter.notifyDataSetChanged();
                        }

                        selectShift(true, true);
                    } else if (tabType.equalsIgnoreCase("employee")) {
                        for (WeekShiftResponse.WeekList week : weekLists) {
                            week.setIsSelected(0);
                        }

                        click_type = "";
                        weekLists.get(pos).setIsSelected(1);

                        click_date = weekLists.get(pos).getDate();

                        if (calenderListAdapter != null) {
                            calenderListAdapter.notifyDataSetChanged();
                        }

                        selectEmployee(true, true);
                    }
                }
            }
        });

        // Detects the bottom of the page: diff is content height minus viewport height, e.g. 2400
        // px of content in a 1600 px viewport gives diff 800, so scrollY 800 or more is the
        // bottom; only downward scrolls (scrollY above oldScrollY) count.
        nsv_parent.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View view = v.getChildAt(v.getChildCount() - 1);
                if (view != null) {
                    int diff = (view.getMeasuredHeight() - v.getMeasuredHeight());
                    if (scrollY >= diff) {
                        if (scrollY > oldScrollY) {
                            int childCount = llm.getChildCount();
                            int totalItem = llm.getItemCount();
                            int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();

                            // Asks for the next page only while more rows exist and the last list
                            // item has been laid out; page is raised before the call, so the
                            // success handler appends rather than clears.
                            if (loadMoreFlag && childCount + firstVisibleItemPosition >= totalItem) {
                                page = page + 1;
                                if (tabType.equalsIgnoreCase("shift")) {
                                    callShiftRoaster(false);
                                } else if (tabType.equalsIgnoreCase("employee")) {
                                    callEmployeeList(false);
                                }
                            }
                        }
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here rather than in onCreateView; the click handlers and the first request below
        // all use it.
        lanvitiaDataHelper = new LanvitiaRestDataHelper(teamLeaderActivity);

        tv_month_year.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            // The picker opens on the current month and year and allows years from 1900 to a
            // century ahead; the month and year change listeners do nothing.
            new MonthPickerDialog.Builder(teamLeaderActivity,
                    new MonthPickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(int selectedMonthIndex, int selectedYear) {

                            Calendar cal = Calendar.getInstance();
                            try {
                                // Example: month index 2 and year 2024 parse "2024-2-01" as 1
                                // February 2024, and adding one month gives 2024-03-01. If parsing
                                // fails, cal keeps the current time and today's date is sent.
                                Date date = sdf_send.parse(selectedYear + "-" + selectedMonthIndex + "-" + "01");
                                cal.setTime(date);
                                cal.add(Calendar.MONTH, 1);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // A month pick always switches to the shift tab, even when the
                            // employee tab was shown.
                            click_type = "month";
                            click_date = sdf_send.format(cal.getTime());

                            selectShift(true, true);
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH))
                    .setActivatedMonth(calendar.get(Calendar.MONTH))
                    .setMinYear(1900)
                    .setMaxYear(calendar.get(Calendar.YEAR) + 100)
                    .setActivatedYear(calendar.get(Calendar.YEAR))
                    .setOnMonthChangedListener(new MonthPickerDialog.OnMonthChangedListener() {
                        @Override
                        public void onMonthChanged(int selectedMonth) {

                        }
                    })
                    .setOnYearChangedListener(new MonthPickerDialog.OnYearChangedListener() {
                        @Override
                        public void onYearChanged(int selectedYear) {

                        }
                    })
                    .build()
                    .show();
        });

        // Sends the first day of the strip with "previous"; the parse and format round trip
        // rewrites it in yyyy-MM-dd, and a parse failure skips the request. Always loads the shift
        // tab.
        iv_date_previous.setOnClickListener(v -> {
            if (weekLists.size() > 0) {
                try {
                    click_type = "previous";
                    click_date = sdf_send.format(sdf_send.parse(weekLists.get(0).getDate()));

                    selectShift(true, true);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Sends the last day of the strip with "next", otherwise handled like the previous arrow;
        // also always loads the shift tab.
        iv_date_next.setOnClickListener(v -> {
            if (weekLists.size() > 0) {
                try {
                    click_type = "next";
                    click_date = sdf_send.format(sdf_send.parse(weekLists.get(weekLists.size() - 1).getDate()));

                    selectShift(true, true);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // Switching tabs keeps click_date and clears click_type, so the new tab loads the day
        // already selected.
        tv_shift.setOnClickListener(v -> {
            Calendar currentCalendar = Calendar.getInstance();

            click_type = "";

            selectShift(true, true);
        });
        tv_employee.setOnClickListener(v -> {
            Calendar currentCalendar = Calendar.getInstance();

            click_type = "";

            selectEmployee(true, true);
        });
        // The picked position indexes outletList including the "All Sites" row, so position 0
        // removes the outlet filter; the label is updated, then the current tab reloads from page
        // 1.
        ll_outlet.setOnClickListener(v -> new CommonListBottomSheet(teamLeaderActivity, "Outlet", true, "", outletList,
                new OnItemRecycleViewClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        outlet_pos = position;

                        setDropDownValue();

                        if (tabType.equalsIgnoreCase("shift")) {
                            selectShift(true, true);
                        } else if (tabType.equalsIgnoreCase("employee")) {
                            selectEmployee(true, true);
                        }
                    }
                }).show());

        // Works like the outlet picker, against departmentList and dept_pos.
        ll_department.setOnClickListener(v -> new CommonListBottomSheet(teamLeaderActivity, "Department", true, "", departmentList,
                new OnItemRecycleViewClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        dept_pos = position;

                        setDropDownValue();

                        if (tabType.equalsIgnoreCase("shift")) {
                            selectShift(true, true);
                        } else if (tabType.equalsIgnoreCase("employee")) {
                            selectEmployee(true, true);
                        }
                    }
                }).show());

        // First load: today's date, an empty click_type and the shift tab.
        Calendar currentCalendar = Calendar.getInstance();

        click_type = "";
        click_date = sdf_send.format(currentCalendar.getTime());

        selectShift(true, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The session flag is cleared before reloading so one raised flag causes exactly one
        // refresh of the shift tab when the screen returns.
        if (LanvitiaSessionManager.SR_SHIFT_REFRESH) {
            LanvitiaSessionManager.SR_SHIFT_REFRESH = false;
            selectShift(true, false);
        }
    }

    /**
     * Resets paging, styles the shift toggle white with dark blue text and the employee toggle
     * grey with light text, clears the title and list, and binds a new adapter so the old tab's
     * rows vanish at once. With apiFlag false it only resets the view; every caller shown passes
     * true.
     */
    private void selectShift(boolean apiFlag, boolean loadingFlag) {
        tabType = "shift";

        page = 1;
        loadMoreFlag = true;

        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        drawable.setColor(Color.parseColor("#ffffff"));
        drawable.setCornerRadius(12.0f);
        drawable.setStroke(0, ContextCompat.getColor(teamLeaderActivity, R.color.w_text_color_20));
        tv_shift.setBackground(drawable);

        tv_shift.setTextColor(ContextCompat.getColor(teamLeaderActivity, R.color.w_color_dark_blue));

        GradientDrawable drawable1 = (GradientDrawable) getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        drawable1.setColor(Color.parseColor("#eceef1"));
        drawable1.setCornerRadius(12.0f);
        drawable1.setStroke(0, ContextCompat.getColor(teamLeaderActivity, R.color.w_text_color_20));
        tv_employee.setBackground(drawable1);

        tv_employee.setTextColor(ContextCompat.getColor(teamLeaderActivity, R.color.w_text_color_light));

        tv_list_title.setText("");

        shiftList.clear();
        shiftListAdapter = new ShiftListAdapter(teamLeaderActivity, shiftList);
        rv_list.setAdapter(shiftListAdapter);
        // ll_action opens a non-cancellable edit sheet for the row's branch and shift on the
        // current click_date, and its callback reloads the shift tab; ll_main opens the shift
        // detail screen with the row as JSON and the selected date.
        shiftListAdapter.SetOnItemClickListener((view, pos) -> {
            int id = view.getId();
            if (id == com.qcollect.R.id.ll_action) {
                EditShiftReqBottomSheet bottomSheet = new EditShiftReqBottomSheet(teamLeaderActivity, shiftList.get(pos).getBranchId(),
                        shiftList.get(pos).getShiftId(), click_date, new OnItemRecycleViewClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        selectShift(true, false);
                    }
                });
                bottomSheet.setCancelable(false);
                bottomSheet.setCanceledOnTouchOutside(false);
                bottomSheet.show();
            } else if (id == com.qcollect.R.id.ll_main) {
                Intent newActivity = new Intent(teamLeaderActivity, ShiftDetailActivity.class);
                newActivity.putExtra("DATA", NativeUtils.pojoToJsonParser(shiftList.get(pos)));
                newActivity.putExtra("SEL_DATE", click_date);
                teamLeaderActivity.startActivity(newActivity);
            }
        });

        if (apiFlag) {
            callShiftRoaster(loadingFlag);
        }
    }

    /**
     * Mirror of selectShift for the employee tab: same paging reset, inverted toggle styling, a
     * fresh EmployeeListAdapter over employeeLists, and callEmployeeList when apiFlag is true.
     */
    private void selectEmployee(boolean apiFlag, boolean loadingFlag) {
        tabType = "employee";

        page = 1;
        loadMoreFlag = true;

        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        drawable.setColor(Color.parseColor("#eceef1"));
        drawable.setCornerRadius(12.0f);
        drawable.setStroke(0, ContextCompat.getColor(teamLeaderActivity, R.color.w_text_color_20));
        tv_shift.setBackground(drawable);

        tv_shift.setTextColor(ContextCompat.getColor(teamLeaderActivity, R.color.w_text_color_light));

        GradientDrawable drawable1 = (GradientDrawable) getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        drawable1.setColor(Color.parseColor("#ffffff"));
        drawable1.setCornerRadius(12.0f);
        drawable1.setStroke(0, ContextCompat.getColor(teamLeaderActivity, R.color.w_text_color_20));
        tv_employee.setBackground(drawable1);

        tv_employee.setTextColor(ContextCompat.getColor(teamLeaderActivity, R.color.w_color_dark_blue));

        tv_list_title.setText("");

        employeeLists.clear();
        employeeListAdapter = new EmployeeListAdapter(teamLeaderActivity, employeeLists);
        rv_list.setAdapter(employeeListAdapter);
        // ll_bottom and ll_main open the employee detail screen with the row's ids and the
        // selected date; ll_call opens the dialer with "tel:" plus the trimmed number, which needs
        // no call permission, and does nothing when the number is empty.
        employeeListAdapter.SetOnItemClickListener((view, pos) -> {
            int id = view.getId();
            if (id == com.qcollect.R.id.ll_bottom || id == com.qcollect.R.id.ll_main) {
                Intent newActivity = new Intent(teamLeaderActivity, EmployeeDetailActivity.class);
                newActivity.putExtra("EMP_ID", employeeLists.get(pos).getId());
                newActivity.putExtra("BRANCH_ID", employeeLists.get(pos).getBranchId());
                newActivity.putExtra("SHIFT_ID", employeeLists.get(pos).getShiftId());
                newActivity.putExtra("SEL_DATE", click_date);
                startActivity(newActivity);
            } else if (id == com.qcollect.R.id.ll_call) {
                if (!employeeLists.get(pos).getContactNo().isEmpty()) {
                    String number = "tel:" + employeeLists.get(pos).getContactNo().trim();
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse(number));
                    startActivity(callIntent);
                }
            }
        });

        if (apiFlag) {
            callEmployeeList(loadingFlag);
        }
    }

    /**
     * Shows the name at each stored position; each label is skipped while its list is empty, e.g.
     * before the first shift response.
     */
    private void setDropDownValue() {
        if (outlet_pos >= 0 && outletList.size() > 0) {
            tv_outlet.setText(outletList.get(outlet_pos).getName());
        }
        if (dept_pos >= 0 && departmentList.size() > 0) {
            tv_department.setText(departmentList.get(dept_pos).getName());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The second check runs last, so it sets the field whenever the host is a
        // TeamLeaderCommonActivity.
        if (context instanceof TeamLeaderActivity) {
            teamLeaderActivity = (TeamLeaderActivity) context;
        }
        if (context instanceof TeamLeaderCommonActivity) {
            teamLeaderActivity = (TeamLeaderCommonActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Builds the request body: outlet_id and role_id are added only for a position above 0, e.g.
     * dept_pos 2 sends departmentList.get(2).getId(), while the "All" rows send nothing;
     * click_type, date, page and limit are always sent.
     */
    private void callShiftRoaster(boolean loadingFlag) {
        lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(teamLeaderActivity, false);
        JSONObject object = new JSONObject();
        try {
            if (outlet_pos > 0 && outletList.size() > 0) {
                object.put("outlet_id", outletList.get(outlet_pos).getId());
            }
            if (dept_pos > 0 && departmentList.size() > 0) {
                object.put("role_id", departmentList.get(dept_pos).getId());
            }
            object.put("click_type", click_type);
            object.put("date", click_date);

            object.put("page", page);
            object.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            lanvitiaDataHelper.postEnDataMss("shift",
                    new String[]{"api/shift_requirement_week"}, object, lanvitiaProgressDialog,
                    new LanvitiaDataCallback() {
                        @Override
                        public void onSuccess(String data) {
                            // For each returned day, the matching position in weekFormatList
                            // supplies its label; the day the server marks selected becomes
                            // click_date and sets the header, e.g. "2024-03-05" shows "March
                            // 2024".
                            WeekShiftResponse response = new Gson().fromJson(NativeUtils.getJsonReader(data), WeekShiftResponse.class);
                            if (response != null) {
                                if (response.getStatus()) {
                                    for (int i = 0; i < response.getWeekList().size(); i++) {
                                        response.getWeekList().get(i).setDay(weekFormatList.get(i));

                                        if (response.getWeekList().get(i).getIsSelected() == 1) {
                                            click_date = response.getWeekList().get(i).getDate();

                                            try {
                                                tv_month_year.setText(sdf_month.format(sdf_send.parse(response.getWeekList().get(i).getDate())));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    // Refilled in place so the calendar adapter, which holds this
                                    // list, sees the new week.
                                    weekLists.clear();
                                    weekLists.addAll(response.getWeekList());

                                    // The option lists are rebuilt on every shift response with
                                    // the "All" entry first, so index 0 always means no filter.
                                    outletList.clear();
                                    ListDialogResponse listDialogResponse = new ListDialogResponse();
                                    listDialogResponse.setId(0);
                                    listDialogResponse.setName("All Sites");
                                    outletList.add(listDialogResponse);
                                    outletList.addAll(response.getOutletList());

                                    departmentList.clear();
                                    ListDialogResponse listDialogResponse1 = new ListDialogResponse();
                                    listDialogResponse1.setId(0);
                                    listDialogResponse1.setName("All Designation");
                                    departmentList.add(listDialogResponse1);
                                    departmentList.addAll(response.getDesignationList());

                                    // Page 1 replaces the rows and later pages append. Example: a
                                    // shift count of 23 with limit 10 reaches 23 rows on page 3,
                                    // which clears loadMoreFlag.
                                    if (page == 1) {
                                        shiftList.clear();
                                    }
                                    shiftList.addAll(response.getShiftList());

                                    if (shiftList.size() >= response.getShiftCount()) {
                                        loadMoreFlag = false;
                                    }

                                    if (calenderListAdapter != null) {
                                        calenderListAdapter.notifyDataSetChanged();
                                    }
                                    if (shiftListAdapter != null) {
                                        shiftListAdapter.notifyDataSetChanged();
                                    }

                                    // The title shows the server's total count, not the number of
                                    // rows loaded so far.
                                    tv_list_title.setText(response.getShiftCount() + " Shifts Available");

                                    setDropDownValue();

                                    // The page and list containers are made visible only after a
                                    // successful response.
                                    ll_parent.setVisibility(View.VISIBLE);
                                    ll_list_parent.setVisibility(View.VISIBLE);
                                } else {
                                    // A false status or an unparsed response leaves every list and
                                    // label unchanged.
                                    NativeUtils.successNoAlert(teamLeaderActivity);
                                }
                            } else {
                                NativeUtils.successNoAlert(teamLeaderActivity);
                            }
                        }

                        @Override
                        public void onFailure(String error, String message) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same body as callShiftRoaster to the employee endpoint; it does not refresh the
     * week strip or the filter options, so those come from the last shift response.
     */
    private void callEmployeeList(boolean loadingFlag) {
        lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(teamLeaderActivity, false);
        JSONObject object = new JSONObject();
        try {
            if (outlet_pos > 0 && outletList.size() > 0) {
                object.put("outlet_id", outletList.get(outlet_pos).getId());
            }
            if (dept_pos > 0 && departmentList.size() > 0) {
                object.put("role_id", departmentList.get(dept_pos).getId());
            }
            object.put("click_type", click_type);
            object.put("date", click_date);

            object.put("page", page);
            object.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            lanvitiaDataHelper.postEnDataMss("shift",
                    new String[]{"api/assigned_employees_for_outlet"}, object, lanvitiaProgressDialog,
                    new LanvitiaDataCallback() {
                        @Override
                        public void onSuccess(String data) {
                            SREmployeeListResponse response = new Gson().fromJson(NativeUtils.getJsonReader(data), SREmployeeListResponse.class);
                            if (response != null) {
                                if (response.getStatus()) {
                                    // Paged like the shift list, but loading stops when the rows
                                    // reach the response's total, e.g. a total of 15 stops after
                                    // page 2.
                                    if (page == 1) {
                                        employeeLists.clear();
                                    }
                                    employeeLists.addAll(response.getEmployeeList());

                                    if (employeeLists.size() >= response.getTotal()) {
                                        loadMoreFlag = false;
                                    }

                                    if (employeeListAdapter != null) {
                                        employeeListAdapter.notifyDataSetChanged();
                                    }

                                    // The title shows the server's total number of employees for
                                    // the current filters.
                                    tv_list_title.setText(response.getTotal() + " Employees");

                                    setDropDownValue();

                                    ll_parent.setVisibility(View.VISIBLE);
                                    ll_list_parent.setVisibility(View.VISIBLE);
                                } else {
                                    NativeUtils.successNoAlert(teamLeaderActivity);
                                }
                            } else {
                                NativeUtils.successNoAlert(teamLeaderActivity);
                            }
                        }

                        @Override
                        public void onFailure(String error, String message) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
