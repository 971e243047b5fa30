/*
 * Runs the retail beat home screen: the user picks a beat, then an outlet, checks in or out of
 * that outlet, and taps activity tiles that open the screen for each module. Requests go out
 * through the host DashboardActivity's callPostData. onSuccessResponse takes each reply with its
 * endpoint path and refills the shared lists (activityLists, beatList, outletList) and the four
 * check-in/out flags. After every flag change, checkInCheckOutLogic must run before
 * updateCheckInOut, because the button reads the derived booleans and not the raw flags.
 * Outlet-bound actions are gated on beat_id and outlet_id differing from -2 and on that derived
 * check-in state.
 */
package com.lanvitia.peopledesk.dashboard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.beats.BeatOutletInfoActivity;
import com.lanvitia.peopledesk.beats.BeatOutletListActivity;
import com.lanvitia.peopledesk.beats.BeatSubmitReportDialog;
import com.lanvitia.peopledesk.beats.ccs.BeatCcsListActivity;
import com.lanvitia.peopledesk.beats.customsurvey.BeatCustomActivityList;
import com.lanvitia.peopledesk.beats.customsurvey.BeatCustomSurvey;
import com.lanvitia.peopledesk.beats.endmyday.BeatEndMyDayActivity;
import com.lanvitia.peopledesk.beats.mytarget.BeatMyTargetActivity;
import com.lanvitia.peopledesk.beats.qdvpthree.FullCustomQuestionActivity;
import com.lanvitia.peopledesk.beats.qdvpthree.distibution.QDVP3DistributionListActivity;
import com.lanvitia.peopledesk.beats.qdvpthree.selfsharing.SelfSharingListActivity;
import com.lanvitia.peopledesk.beats.retaildashboard.RetailDashboardActivity;
import com.lanvitia.peopledesk.beats.salesmodule.BeatOwnSalesActivity;
import com.lanvitia.peopledesk.beats.salesmodule.stocksales.StockSalesListActivity;
import com.lanvitia.peopledesk.beats.stockandorder.BeatStockListActivity;
import com.lanvitia.peopledesk.beats.submitactivity.BeatSubmitOutletActivity;
import com.lanvitia.peopledesk.beats.task.BeatTaskListActivity;
import com.lanvitia.peopledesk.beats.teamactivity.TeamActivityEmployeeList;
import com.lanvitia.peopledesk.beats.teamactivity.summary.RetailSummaryActivity;
import com.lanvitia.peopledesk.beats.visualmerchand.NewPromoterStockListActivity;
import com.lanvitia.peopledesk.beats.visualmerchand.VisualMerchandListActivity;
import com.lanvitia.peopledesk.camera.CameraActivity;
import com.lanvitia.peopledesk.dashboard.ordertaking.OrderTakingActivity;
import com.lanvitia.peopledesk.dashboard.stockperformance.PerfomanceActivity;
import com.lanvitia.peopledesk.dashboard.teamperformance.TeamPerformanceEmployeeListActivity;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.interfaces.RemarkDialogCallBackClickListener;
import com.lanvitia.peopledesk.models.beatstab.BeatOutletListResponse.OutletList;
import com.lanvitia.peopledesk.models.beatstab.BeatRewampListResponse;
import com.lanvitia.peopledesk.models.beatstab.BeatRewampListResponse.ActivityList;
import com.lanvitia.peopledesk.models.beatstab.BeatRewampListResponse.SubModule;
import com.lanvitia.peopledesk.models.beatstab.RetailOutletListResponse;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.RetailUtils;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.model.RetailOfflineResponse;
import com.lanvitia.peopledesk.teamleader.shiftroaster.CommonListBottomSheet;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs a DashboardActivity host: onAttach stores the context only when it is one, and
 * onCreateView, every tile and every request go through dashboardActivity.
 */
public class BeatRewampFragment extends Fragment {

    private DashboardActivity dashboardActivity;
    private RecyclerView rv_modules;
    private TextView tv_beat_spinner,tv_select_outlet,tv_check_out,tv_submit_outlet_activity,tv_outlet_information;
    private LinearLayout ll_parent;
    private RelativeLayout rl_my_target,rl_outlet_information,rl_submit_outlet_activity,rl_submit_report;

    /**
     * beatList is filled only by the api/retail/home reply. It feeds the beat picker and the "All
     * Beats" list built in openSubmitReportDialog.
     */
    private List<ListDialogResponse> beatList = new ArrayList<>();
    /**
     * Replaced by the list_beat_outlet reply, or by the home reply only when that reply carries at
     * least one outlet.
     */
    private List<ListDialogResponse> outletList = new ArrayList<>();

    /**
     * -2 means "not chosen yet". Requests, tile gates and the outlet picker test for it, and
     * choosing a new beat puts outlet_id back to -2.
     */
    private int beat_id = -2,outlet_id = -2;
    /**
     * sub_module_type is cleared on each tile tap and set just before switchActivity, which
     * switches on it. Switching on a null String throws NullPointerException, so it must be set
     * first.
     */
    private String sub_module_type = null,beatName="",beatDesc="";
    /**
     * Stays -1 until the outlet list screen returns STORE_CV. While it is -1 the outlet
     * information button opens nothing.
     */
    private int store_cv = -1;
    /**
     * Set only from the outlet list screen's result. An outlet restored from the home reply or
     * picked in the bottom sheet leaves it as it was, so the check-in remarks extras and outlet
     * info depend on that earlier result.
     */
    private OutletList outletListDetail;
    /**
     * -1 until a reply arrives. Choosing a beat resets all four to -1, which falls to the final
     * else of checkInCheckOutLogic, so nothing is mandatory.
     */
    private int check_in_flag = -1, check_out_flag = -1, checked_in_flag = -1, checked_out_flag = -1;
    private boolean checkInMandatory, checkOutMandatory;
    /**
     * Produces the yyyy-MM-dd ACTIVITY_DATE sent by callCustomerDetailsActivity.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Request code for the outlet list screen. onActivityResult compares against it.
     */
    public static final int INTENT_OUTLET_LIST= 321;
    /**
     * Copied from the submit-outlet setup in the activities reply, and only when that setup is
     * present. Otherwise they keep earlier values or start at -1 and "".
     * callCustomerDetailsActivity sends them, and order taking also sends defaultFlag.
     */
    private int activityId = -1,moduleId = -1,defaultFlag = -1;
    private String title = "";
    /**
     * True only in the first branch of checkInCheckOutLogic: check-out required and already done.
     * Outlet-bound tiles are then refused.
     */
    private boolean isCheckedOut = false;
    private BeatRewampListResponse beatRewampListResponse;
    private RetailOutletListResponse retailOutletListResponse;
    private List<ActivityList> activityLists = new ArrayList<>();
    private BeatRewampAdapter beatRewampAdapter;
    private RetailOfflineResponse retailOfflineResponse;
    /**
     * Read once in onActivityCreated. A value of "1" sends module tiles to
     * FacesStockRedirectionActivity instead of the sub-module dialog.
     */
    String facesFlag = "";
    /**
     * Taken from the home reply's TL flag and passed as MANAGER_FLAG to the retail dashboard
     * screen.
     */
    private int managerFlag = 0;

    /**
     * Takes no arguments. Beat, outlet and tiles all come from the first api/retail/home reply.
     */
    public static BeatRewampFragment newInstance() {
        BeatRewampFragment fragment = new BeatRewampFragment();
        return fragment;
    }

    /**
     * Gson parses the reply into the model for that endpoint, and paths not listed are ignored. A
     * null parse or a false status calls NativeUtils.successNoAlert and leaves every field and
     * view as it was.
     */
    public void onSuccessResponse(String URL, String response) {
        switch (URL){
            case "api/retail/activities":
                // The activities reply refreshes tiles, flags and the submit setup for the chosen
                // outlet, but leaves the beat and outlet lists alone.
                beatRewampListResponse = new Gson().fromJson(NativeUtils.getJsonReader(response), BeatRewampListResponse.class);
                if (beatRewampListResponse != null) {
                    if (beatRewampListResponse.getStatus()) {
                        // Cleared and refilled in place, because the adapter holds this same list
                        // object. Assigning a new list would leave the grid showing the old one.
                        activityLists.clear();
                        activityLists.addAll(beatRewampListResponse.getActivityList());
                        check_in_flag = beatRewampListResponse.getCheckInFlag();
                        check_out_flag = beatRewampListResponse.getCheckOutFlag();
                        checked_in_flag = beatRewampListResponse.getCheckedInFlag();
                        checked_out_flag = beatRewampListResponse.getCheckedOutFlag();
                        // The setup ids are copied only when both conditions hold. The visibility
                        // below depends on the flag alone.
                        if (beatRewampListResponse.getSubmitOutletActivityFlag() == 1 && beatRewampListResponse.getSubmitOutletActivitySetup() != null){
                            activityId = beatRewampListResponse.getSubmitOutletActivitySetup().getActivityId();
                            moduleId = beatRewampListResponse.getSubmitOutletActivitySetup().getModuleId();
                            defaultFlag = beatRewampListResponse.getSubmitOutletActivitySetup().getDefaultFlag();
                            title = beatRewampListResponse.getSubmitOutletActivitySetup().getName();
                        }
                        if (beatRewampListResponse.getSubmitOutletActivityFlag() == 1){
                            rl_submit_outlet_activity.setVisibility(View.VISIBLE);
                        }else {
                            rl_submit_outlet_activity.setVisibility(View.GONE);
                        }
                        // Derives the mandatory booleans from the new flags first, so
                        // updateCheckInOut shows the matching label.
                        checkInCheckOutLogic();
                        updateCheckInOut();
                        if (activityLists.size() > 0){
                            ll_parent.setVisibility(View.VISIBLE);
                        }else {
                            // INVISIBLE rather than GONE, so the tile area keeps its space when
                            // there are no tiles.
                            ll_parent.setVisibility(View.INVISIBLE);
                        }
                        // The adapter is null until onActivityCreated. A reply arriving earlier
                        // still fills activityLists, which the adapter then receives when it is
                        // created.
                        if (beatRewampAdapter != null)beatRewampAdapter.notifyDataSetChanged();
                    } else {
                        NativeUtils.successNoAlert(dashboardActivity);
                    }
                } else {
                    NativeUtils.successNoAlert(dashboardActivity);
                }
                break;
            case "api/retail/home":
                // The home reply sets the whole screen: tiles, beats, the current beat and outlet,
                // flags, and the team summary and submit report buttons.
                beatRewampListResponse = new Gson().fromJson(NativeUtils.getJsonReader(response), BeatRewampListResponse.class);
                if (beatRewampListResponse != null) {
                    if (beatRewampListResponse.getStatus()) {
                        activityLists.clear();
                        beatList.clear();
                        activityLists.addAll(beatRewampListResponse.getActivityList());
                        beatList.addAll(beatRewampListResponse.getBeatList());
                        beatName = beatRewampListResponse.getBeatName();
                        managerFlag = beatRewampListResponse.getTlFlag();
                        // An empty outlet list in the reply keeps the outlets already held instead
                        // of clearing them.
                        if (beatRewampListResponse.getOutletList().size() > 0){
                            outletList.clear();
                            outletList.addAll(beatRewampListResponse.getOutletList());
                        }
                        // Only a non-empty beat id is parsed into beat_id and shown. Otherwise the
                        // current selection is kept. Integer.parseInt throws NumberFormatException
                        // on a non-numeric id.
                        if (!beatRewampListResponse.getBeatId().equals("")){
                            beat_id = Integer.parseInt(beatRewampListResponse.getBeatId());
                            tv_beat_spinner.setText(beatRewampListResponse.getBeatName());
                        }
                        // Restores the outlet id and label from the server, but not
                        // outletListDetail or store_cv, so outlet info stays inert until an outlet
                        // is picked from the list screen.
                        if (!beatRewampListResponse.getOutletId().equals("")){
                            outlet_id = Integer.parseInt(beatRewampListResponse.getOutletId());
                            tv_select_outlet.setText(beatRewampListResponse.getOutletName());
                            rl_submit_outlet_activity.setVisibility(View.VISIBLE);
                            rl_outlet_information.setVisibility(View.VISIBLE);
                        }
                        // Runs after the outlet block, so the submit flag has the last word on the
                        // submit button even when an outlet was just restored.
                        if (beatRewampListResponse.getSubmitOutletActivityFlag() == 1){
                            rl_submit_outlet_activity.setVisibility(View.VISIBLE);
                        }else {
                            rl_submit_outlet_activity.setVisibility(View.GONE);
                        }
                        if (activityLists.size() > 0){
                            ll_parent.setVisibility(View.VISIBLE);
                        }else {
                            ll_parent.setVisibility(View.INVISIBLE);
                        }
                        // Flags are copied after the visibility updates but before
                        // checkInCheckOutLogic, which must see the new values.
                        check_in_flag = beatRewampListResponse.getCheckInFlag();
                        check_out_flag = beatRewampListResponse.getCheckOutFlag();
                        checked_in_flag = beatRewampListResponse.getCheckedInFlag();
                        checked_out_flag = beatRewampListResponse.getCheckedOutFlag();
                        checkInCheckOutLogic();
                        updateCheckInOut();
                        // A team-activity-summary value of 1 shows the button that opens
                        // TeamActivityEmployeeList.
                        if (beatRewampListResponse.getTeamActivitySummary() == 1)rl_my_target.setVisibility(View.VISIBLE);
                        else rl_my_target.setVisibility(View.GONE);
                        if (beatRewampListResponse.getSubmitReport() == 1)rl_submit_report.setVisibility(View.VISIBLE);
                        else rl_submit_report.setVisibility(View.GONE);
                        if (beatRewampAdapter != null)beatRewampAdapter.notifyDataSetChanged();
                    } else {
                        NativeUtils.successNoAlert(dashboardActivity);
                    }
                } else {
                    NativeUtils.successNoAlert(dashboardActivity);
                }
                break;
            case "api/retail/list_beat_outlet":
                // Only replaces outletList. No view is updated by this reply.
                retailOutletListResponse = new Gson().fromJson(NativeUtils.getJsonReader(response), RetailOutletListResponse.class);
                if (retailOutletListResponse != null) {
                    if (retailOutletListResponse.getStatus()) {
                        outletList.clear();
                        outletList.addAll(retailOutletListResponse.getOutletList());
                    } else {
                        NativeUtils.successNoAlert(dashboardActivity);
                    }
                } else {
                    NativeUtils.successNoAlert(dashboardActivity);
                }
                break;
        }
    }

    /**
     * Branch order decides the state, and at most one of the two mandatory booleans ends up true.
     * Example: in=1, checkedIn=0, out=1, checkedOut=0 stops at the third branch, so check-in is
     * needed first. With checkedIn=1 the fourth branch applies and check-out is needed. In=1,
     * checkedIn=1, out=0 reaches the else, so isCheckedOut stays false even though the outlet was
     * checked in.
     */
    public void checkInCheckOutLogic() {
        if (check_in_flag == 1 && checked_in_flag == 1 && check_out_flag == 1 && checked_out_flag == 1) {
            checkInMandatory = false;
            checkOutMandatory = false;
            isCheckedOut = true;
        } else if (check_in_flag == 0 && check_out_flag == 0) {
            checkInMandatory = false;
            checkOutMandatory = false;
            isCheckedOut = false;
        } else if (check_in_flag == 1 && checked_in_flag == 0) {
            checkInMandatory = true;
            checkOutMandatory = false;
            isCheckedOut = false;
        } else if (check_out_flag == 1 && checked_out_flag == 0) {
            checkInMandatory = false;
            checkOutMandatory = true;
            isCheckedOut = false;
        }else {
            checkInMandatory = false;
            checkOutMandatory = false;
            isCheckedOut = false;
        }
    }

    private boolean isCheckInNeeded() {
        return checkInMandatory;
    }

    private boolean isCheckOutNeeded() {
        return checkOutMandatory;
    }

    /**
     * Gates store performance, order taking and every non-general tile. It is true only when a
     * required check-out has been completed.
     */
    private boolean isCheckedOut() {
        return isCheckedOut;
    }

    /**
     * The check-in/check-out button is shown while a check-in or a check-out is pending, labelled
     * for the one pending. Its label is refreshed from the language data each time.
     */
    private void updateCheckInOut(){
        if (isCheckInNeeded() || isCheckOutNeeded()) {
            tv_check_out.setVisibility(View.VISIBLE);
            tv_check_out.setText(LangUtils.getLangData(isCheckInNeeded() ? "check_in" : "check_out"));
        } else {
            tv_check_out.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves dashboardActivity null, and the later calls through it then fail.
        if (context instanceof DashboardActivity)
            this.dashboardActivity = (DashboardActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View maiView = inflater.inflate(R.layout.fragment_beat_rewamp, container, false);
        rv_modules = maiView.findViewById(R.id.rv_modules);
        tv_beat_spinner = maiView.findViewById(R.id.tv_beat_spinner);
        tv_select_outlet = maiView.findViewById(R.id.tv_select_outlet);
        rl_my_target = maiView.findViewById(R.id.rl_my_target);
        rl_submit_report = maiView.findViewById(R.id.rl_submit_report);
        ll_parent = maiView.findViewById(com.qcollect.R.id.ll_parent);
        tv_check_out = maiView.findViewById(com.qcollect.R.id.tv_check_out);
        rl_outlet_information = maiView.findViewById(R.id.rl_outlet_information);
        tv_outlet_information = maiView.findViewById(R.id.tv_outlet_information);
        rl_submit_outlet_activity = maiView.findViewById(R.id.rl_submit_outlet_activity);
        tv_submit_outlet_activity = maiView.findViewById(R.id.tv_submit_outlet_activity);

        // mutate() gives each view its own drawable state. Without it, setColor on one copy would
        // recolour every view using this drawable. Stroke width and corner radius are in pixels.
        GradientDrawable gd_spinner = (GradientDrawable) dashboardActivity.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        gd_spinner.setColor(ContextCompat.getColor(dashboardActivity, R.color.sv_bg_widget));
        gd_spinner.setStroke(1, ContextCompat.getColor(dashboardActivity, R.color.sv_border_widget));
        gd_spinner.setCornerRadius(12);
        tv_beat_spinner.setBackground(gd_spinner);

        GradientDrawable gd_spinner1 = (GradientDrawable) dashboardActivity.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        gd_spinner1.setColor(ContextCompat.getColor(dashboardActivity, R.color.sv_bg_widget));
        gd_spinner1.setStroke(1, ContextCompat.getColor(dashboardActivity, R.color.sv_border_widget));
        gd_spinner1.setCornerRadius(12);
        tv_select_outlet.setBackground(gd_spinner1);

        // A stroke width of 0 draws no border. The action buttons get a solid blue fill with the
        // same 12 px corners.
        GradientDrawable gd_spinner2 = (GradientDrawable) dashboardActivity.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        gd_spinner2.setColor(ContextCompat.getColor(dashboardActivity, R.color.sr_blue));
        gd_spinner2.setStroke(0, ContextCompat.getColor(dashboardActivity, R.color.sr_blue));
        gd_spinner2.setCornerRadius(12);
        rl_outlet_information.setBackground(gd_spinner2);

        GradientDrawable gd_spinner3 = (GradientDrawable) dashboardActivity.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        gd_spinner3.setColor(ContextCompat.getColor(dashboardActivity, R.color.sr_blue));
        gd_spinner3.setStroke(0, ContextCompat.getColor(dashboardActivity, R.color.sr_blue));
        gd_spinner3.setCornerRadius(12);
        rl_my_target.setBackground(gd_spinner3);

        GradientDrawable gd_spinner4 = (GradientDrawable) dashboardActivity.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        gd_spinner4.setColor(ContextCompat.getColor(dashboardActivity, R.color.sr_blue));
        gd_spinner4.setStroke(0, ContextCompat.getColor(dashboardActivity, R.color.sr_blue));
        gd_spinner4.setCornerRadius(12);
        rl_submit_report.setBackground(gd_spinner4);

        GradientDrawable gd_spinner5 = (GradientDrawable) dashboardActivity.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        gd_spinner5.setColor(ContextCompat.getColor(dashboardActivity, R.color.sr_blue));
        gd_spinner5.setStroke(0, ContextCompat.getColor(dashboardActivity, R.color.sr_blue));
        gd_spinner5.setCornerRadius(12);
        rl_submit_outlet_activity.setBackground(gd_spinner5);


        return maiView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Placeholder label. updateCheckInOut replaces it, or hides the button, once a reply sets
        // the flags.
        tv_check_out.setText(LangUtils.getLangData("check_out"));
        // Tiles are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rv_modules.setLayoutManager(gridLayoutManager);
        // Read once per view creation. A later change in RetailUtils takes effect only when
        // onActivityCreated runs again.
        facesFlag = RetailUtils.getINSTANCE().getFacesFlag();

        // The adapter wraps the fragment's own activityLists, so the replies only need to refill
        // that list and notify.
        beatRewampAdapter = new BeatRewampAdapter(dashboardActivity, activityLists);
        rv_modules.setAdapter(beatRewampAdapter);
        // The grid does not run nested scrolling itself and leaves scrolling to its parent.
        ViewCompat.setNestedScrollingEnabled(rv_modules, false);


        tv_beat_spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type "BEAT" selects the beat branch in showListDialog.
                showListDialog("Select Beat", beatList, "BEAT");

            }
        });
        tv_check_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Check-in is tried first. When neither is needed the tap does nothing; the
                    // button is hidden in that state anyway.
                    if (isCheckInNeeded()) {
                        Intent cameraInt = new Intent(getActivity(), CameraActivity.class);
                        cameraInt.putExtra("FROM", "beat_retail_outlet_check_in");
                        cameraInt.putExtra("IS_FRONT", true);
                        cameraInt.putExtra("IS_HUMAN_IMAGE", false);
                        // The remarks flag is only sent when outlet details came back from the
                        // outlet list screen.
                        if (outletListDetail != null) cameraInt.putExtra("CHECKIN_REMARKS_FLAG",outletListDetail.getCheckInRemarksFlag());
                        // The outlet id goes into the static LanvitiaSessionManager.beatOutletId
                        // rather than an intent extra, and is written before the camera screen
                        // starts.
                        LanvitiaSessionManager.beatOutletId = String.valueOf(outlet_id);
                        startActivity(cameraInt);
                    } else if (isCheckOutNeeded()) {
                        Intent cameraInt = new Intent(getActivity(), CameraActivity.class);
                        cameraInt.putExtra("FROM", "beat_retail_outlet_check_out");
                        cameraInt.putExtra("IS_FRONT", true);
                        cameraInt.putExtra("IS_HUMAN_IMAGE", false);
                        if (outletListDetail != null) cameraInt.putExtra("CHECKOUT_REMARKS_FLAG",outletListDetail.getCheckOutRemarksFlag());
                        LanvitiaSessionManager.beatOutletId = String.valueOf(outlet_id);
                        startActivity(cameraInt);
                    }
                }
            }
        });

        tv_select_outlet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the no-argument overload, which opens the outlet list screen, not the
                // private request of the same name.
                if (beat_id != -2)callOutletList();
                else  dashboardActivity.commonHepAlert(getString(R.string.please_select_beat));
            }
        });
        rl_submit_outlet_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the survey with the submit-outlet setup stored from the activities reply.
                callCustomerDetailsActivity();

            }
        });
        rl_my_target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(dashboardActivity, TeamActivityEmployeeList.class);
                startActivity(intent);
            }
        });
        rl_submit_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSubmitReportDialog();

            }
        });
        beatRewampAdapter.setCallBack(new BeatRewampAdapter.CallBack() {
            @Override
            public void onClick(ActivityList activityList, int position) {
                if (getActivity() != null) {
                    // Position -1 is ignored. sub_module_type is cleared so a type from an earlier
                    // tap cannot carry over.
                    if (position != -1) {
                        sub_module_type = null;
                        // For general tiles the first flag set, in this order, decides the screen.
                        // Target, tasks, summaries, my performance, team performance and dashboard
                        // open without beat, outlet or check-in checks. Store performance and
                        // order taking apply the same gates as other tiles. A tile matching none
                        // of these does nothing.
                        if (activityList.getMasterType().equals("general")){
                            if (activityList.getTarget() == 1){
                                Intent intent = new Intent(getActivity(), BeatMyTargetActivity.class);
                                startActivity(intent);
                            }else if (activityList.getTasks() == 1){
                                Intent intent = new Intent(dashboardActivity, BeatTaskListActivity.class);
                                startActivity(intent);
                            }else if (activityList.getMySummaryFlag() == 1){
                                Intent intent = new Intent(dashboardActivity, RetailSummaryActivity.class);
                                intent.putExtra("TM_VISIT_ACTIVITY", -1);
                                intent.putExtra("FROM_MY_SUMMARY", "FROM_MY_SUMMARY");
                                startActivity(intent);
                            }else if (activityList.getMySummaryFlag() == 1){
                                Intent intent = new Intent(dashboardActivity, RetailSummaryActivity.class);
                                intent.putExtra("TM_VISIT_ACTIVITY", -1);
                                intent.putExtra("FROM_MY_SUMMARY", "FROM_MY_SUMMARY");
                                startActivity(intent);
                             }else if (activityList.getMy_performance_flag() == 1){
                                 Intent intent = new Intent(dashboardActivity, PerfomanceActivity.class);
                                 intent.putExtra("NAME",activityList.getName());
                                 intent.putExtra("TAB_LIST", (Serializable) activityList.getTabs());
                                 startActivity(intent);
                            }else if (activityList.getStore_performance_flag() == 1){
                                // The gates run in order and the first failure shows its alert.
                                // Example: beat chosen, outlet still -2 → "select outlet", even if
                                // a check-in is pending.
                                if (isCheckedOut()) {
                                    dashboardActivity.commonHepAlert(getString(R.string.you_have_already_checked_out));
                                } else {
                                    if (beat_id == -2) {
                                        dashboardActivity.commonHepAlert(getString(R.string.please_select_beat));
                                    } else if (outlet_id == -2) {
                                        dashboardActivity.commonHepAlert(getString(R.string.please_select_outet));
                                    } else if (checkInMandatory) {
                                        dashboardActivity.commonHepAlert(getString(R.string.pls_check_in));
                                    }else {
                                        Intent intent = new Intent(dashboardActivity, PerfomanceActivity.class);
                                        intent.putExtra("NAME",activityList.getName());
                                        intent.putExtra("OUTLET_ID",outlet_id);
                                        intent.putExtra("TAB_LIST", (Serializable) activityList.getTabs());
                                        startActivity(intent);
                                    }
                                }
                            }else if (activityList.getMy_team_performance_flag() == 1){
                                Intent intent = new Intent(dashboardActivity, TeamPerformanceEmployeeListActivity.class);
                                intent.putExtra("TAB_LIST", (Serializable) activityList.getTabs());
                                startActivity(intent);
                            }
                            else if (activityList.getType().equals("dashboard")){
                                Intent intent = new Intent(dashboardActivity, RetailDashboardActivity.class);
                                intent.putExtra("TYPE", "volume");
                                intent.putExtra("ID", "");
                                intent.putExtra("EMPLOYEE_ID", "");
                                intent.putExtra("MONTH_YEAR", "");
                                intent.putExtra("MANAGER_FLAG", managerFlag);
                                startActivity(intent);
                            }else if (activityList.getOrder_taking_flag() == 1){
                                if (isCheckedOut()) {
                                    dashboardActivity.commonHepAlert(getString(R.string.you_have_already_checked_out));
                                } else {
                                    if (beat_id == -2) {
                                        dashboardActivity.commonHepAlert(getString(R.string.please_select_beat));
                                    } else if (outlet_id == -2) {
                                        dashboardActivity.commonHepAlert(getString(R.string.please_select_outet));
                                    } else if (checkInMandatory) {
                                        dashboardActivity.commonHepAlert(getString(R.string.pls_check_in));
                                    }else {
                                        Intent intent = new Intent(dashboardActivity, OrderTakingActivity.class);
                                        intent.putExtra("BEAT_ID", String.valueOf(beat_id));
                                        intent.putExtra("OUTLET_ID", String.valueOf(outlet_id));
                                        intent.putExtra("ACTIVITY_ID",activityList.getActivityId());
                                        // The fragment's defaultFlag from the submit-outlet setup
                                        // is sent here, not a value from the tapped tile.
                                        intent.putExtra("DEFAULT_FLAG",defaultFlag);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }else {
                            // Non-general tiles pass the same four gates, then the once-only
                            // check.
                            if (isCheckedOut()) {
                                dashboardActivity.commonHepAlert(getString(R.string.you_have_already_checked_out));
                            } else {
                                if (beat_id == -2) {
                                    dashboardActivity.commonHepAlert(getString(R.string.please_select_beat));
                                } else if (outlet_id == -2) {
                                    dashboardActivity.commonHepAlert(getString(R.string.please_select_outet));
                                } else if (checkInMandatory) {
                                    dashboardActivity.commonHepAlert(getString(R.string.pls_check_in));
                                } else {
                                    // && binds tighter than ||, so the tile is refused when it is
                                    // complete and either once-per-day or lifetime-once. Example:
                                    // lifetime=1, complete=1 is refused; oncePerDay=1, complete=0
                                    // is allowed.
                                    if (activityList.getOncePerDay() == 1 && activityList.getCompleteFlag() == 1 ||
                                            activityList.getLifetime_once() == 1 && activityList.getCompleteFlag() == 1){
                                        dashboardActivity.commonHepAlert(getString(R.string.you_have_already_completed_the_activity));
                                    }else {
                                        if (activityList.getMasterType().equals("activity")){
                                            // A product-scan tile uses "qr_code_scan" whatever its
                                            // own type. switchActivity then opens the sales screen
                                            // with the QR camera extra.
                                            if (activityList.getProductScan() == 1) {
                                                sub_module_type = "qr_code_scan";
                                                switchActivity(activityList);
                                            }else {
                                                sub_module_type = activityList.getType();
                                                switchActivity(activityList);
                                            }
                                        }else if (activityList.getMasterType().equals("module")){
                                            // Module tiles go to the faces screen with all
                                            // sub-modules when facesFlag is "1". Otherwise the
                                            // user picks a sub-module in a dialog. Other master
                                            // types open nothing.
                                            if (facesFlag.equals("1")){
                                                callFacesRedirectionActivity(activityList);
                                            }else {
                                                showSubModuleList(activityList.getSubModules(), "Select");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        rl_outlet_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outlet_id == -2){
                    dashboardActivity.commonHepAlert(getString(R.string.please_select_outet));
                }else {
                    // Outlet info needs details and STORE_CV from the outlet list screen. An
                    // outlet restored from the home reply passes the -2 check but opens nothing.
                    if (getActivity() != null && outletListDetail != null && store_cv != -1) {
                        Intent i = new Intent(getActivity(), BeatOutletInfoActivity.class);
                        i.putExtra("OUTLET_DETAILS", (Serializable) outletListDetail);
                        i.putExtra("STORE_CV", store_cv);
                        i.putExtra("OUTLET_ID",String.valueOf(outlet_id));
                        startActivity(i);
                    }
                }
            }
        });
        // On first load both ids are -2, so callRetailHome sends an empty body and the reply sets
        // the beat, outlet and tiles.
        callRetailHome(true);
    }

    /**
     * BEAT_ID and OUTLET_ID are put here as ints, while the other launches send them as Strings,
     * so the receiver must read them with getIntExtra.
     */
    private void callFacesRedirectionActivity(ActivityList activityList) {
        Intent intent = new Intent(dashboardActivity, FacesStockRedirectionActivity.class);
        intent.putExtra("TITLE",activityList.getName());
        intent.putExtra("BEAT_ID", beat_id);
        intent.putExtra("OUTLET_ID", outlet_id);
        intent.putExtra("SUB_MODULES_LIST", (Serializable) activityList.getSubModules());
        startActivity(intent);
    }

    /**
     * The screen is started on the host activity, so the result goes to the activity. It reaches
     * onActivityResult below only when the host passes it on with INTENT_OUTLET_LIST.
     */
    public void callOutletList() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), BeatOutletListActivity.class);
            intent.putExtra("BEAT_ID", String.valueOf(beat_id));
            intent.putExtra("BEAT_NAME", beatName);
            intent.putExtra("BEAT_DESC", beatDesc);
            intent.putExtra("FROM_BEAT_REWAMP","FROM_BEAT_REWAMP");
            getActivity().startActivityForResult(intent,INTENT_OUTLET_LIST);
        }
    }

    private void callCustomerDetailsActivity() {
        if (getActivity() !=null){
            // The survey takes a list of outlet ids. This screen always sends a single one.
            List<String> outlet_ids = new ArrayList<>();
            outlet_ids.add(String.valueOf(outlet_id));
            Intent intent = new Intent(getActivity(), BeatCustomSurvey.class);
            intent.putExtra("FROM","SUBMIT_OUTLET_BEAT");
            intent.putExtra("BEAT_ID", String.valueOf(beat_id));
            intent.putExtra("OUTLET_IDS", (Serializable) outlet_ids);
            intent.putExtra("SUB_MODULE_ID",activityId);
            intent.putExtra("MODULE_ID",String.valueOf(moduleId));
            intent.putExtra("MODULE_TITLE",title);
            intent.putExtra("DEFAULT_FLAG",defaultFlag);
            // The date of the tap, so a screen left open past midnight sends the new day.
            intent.putExtra("ACTIVITY_DATE",sdf.format(Calendar.getInstance().getTime()));
            startActivity(intent);
        }
    }
    /**
     * The dialog returns a type string. "SUBMIT_OUTLET" opens the outlet submission screen with a
     * beat list headed by id -1 "All Beats". Example: beatList [7 North] becomes [-1 All Beats, 7
     * North]. Only id and name are copied, so beat descriptions are dropped.
     */
    private void openSubmitReportDialog() {
        if (getActivity() !=null){
            BeatSubmitReportDialog beatSubmitReportDialog = new BeatSubmitReportDialog(getActivity(), new RemarkDialogCallBackClickListener() {
                @Override
                public void onSelect(DialogInterface dialogInterface,String type) {
                    // The dialog is cancelled before any screen is launched.
                    dialogInterface.cancel();
                    if (type.equals("SUBMIT_OUTLET")){
                        List<ListDialogResponse> beatListSubmitOutlet = new ArrayList<>();
                        beatListSubmitOutlet.add(new ListDialogResponse(-1,"All Beats"));
                        for (ListDialogResponse item:beatList){
                            beatListSubmitOutlet.add(new ListDialogResponse(item.getId(),item.getName()));
                        }
                        Intent intent = new Intent(getActivity(), BeatSubmitOutletActivity.class);
                        intent.putExtra("BEAT_LIST", (Serializable) beatListSubmitOutlet);
                        startActivity(intent);
                    }else if (type.equals("SUBMIT_EOD")){
                        Intent intent = new Intent(getActivity(), BeatEndMyDayActivity.class);
                        startActivity(intent);
                    }
                }
            });
            beatSubmitReportDialog.show();
        }
    }

    /**
     * selection indexes subModules, and the completion rule matches the tile rule in the click
     * handler. The chosen sub-module's type becomes sub_module_type before switchActivity runs.
     */
    public void showSubModuleList(final List<SubModule> subModules, String moduleTitle) {
        if (getActivity()!=null){
            SubModuleDialog sc = new SubModuleDialog(getActivity(), moduleTitle, subModules, new DialogCallBackClickListener() {
                @Override
                public void onSelect(DialogInterface dialogInterface, int selection) {
                    dialogInterface.cancel();
                    if (subModules.get(selection).getOncePerDay() == 1 && subModules.get(selection).getCompleteFlag() == 1 ||
                            subModules.get(selection).getLifetime_once() == 1 && subModules.get(selection).getCompleteFlag() == 1){
                        dashboardActivity.commonHepAlert(getString(R.string.you_have_already_completed_the_activity));
                    }else {
                        sub_module_type = subModules.get(selection).getType();
                        // ActivityList is an inner class, so an empty enclosing
                        // BeatRewampListResponse is created just to build one. Outside the
                        // qr_code_scan case, the four fields copied next are all that
                        // switchActivity reads.
                        ActivityList activityList = new BeatRewampListResponse().new ActivityList();
                        activityList.setActivityId(subModules.get(selection).getActivityId());
                        activityList.setModuleId(subModules.get(selection).getModuleId());
                        activityList.setName(subModules.get(selection).getName());
                        activityList.setDefaultFlag(subModules.get(selection).getDefaultFlag());
                        switchActivity(activityList);
                    }
                }
            });
            sc.show();
        }
    }

    /**
     * Maps sub_module_type to a screen. Several types share a screen and are told apart by the
     * SUB_MODULE_TYPE extra. An unlisted type leaves intent null, and nothing opens.
     */
    public void switchActivity(ActivityList activityList) {
        if (getActivity() != null) {
            Intent intent = null;
            switch (sub_module_type) {
                case "promoter_stock":
                case "asset_confirmation":
                case "deploy_posm":
                case "deploy_posm_addition_information":
                    intent = new Intent(dashboardActivity, VisualMerchandListActivity.class);
                    break;
                case "own_sale":
                case "qr_code_scan":
                case "competitor_sale": {
                    intent = new Intent(dashboardActivity, BeatOwnSalesActivity.class);
                    // Only qr_code_scan and own_sale get a redirect extra. competitor_sale opens
                    // the sales screen plain.
                    if (sub_module_type.equals("qr_code_scan")) {
                        intent.putExtra("REDIRECT_START_QRCAMERA", "REDIRECT_START_QRCAMERA");
                    } else if (sub_module_type.equals("own_sale")) {
                        intent.putExtra("REDIRECT_TO_PRODUCT_FILTER", "REDIRECT_TO_PRODUCT_FILTER");
                    }
                    break;
                }
                case "custom":
                    intent = new Intent(dashboardActivity, BeatCustomActivityList.class);
                    break;
                case "full_custom": {
                    intent = new Intent(dashboardActivity, FullCustomQuestionActivity.class);
                    intent.putExtra("SUB_MODULE_TYPE", sub_module_type);
                    break;
                }
                case "competitor_stock":
                case "own_stock": {
                    intent = new Intent(dashboardActivity, BeatStockListActivity.class);
                    intent.putExtra("SUB_MODULE_TYPE", sub_module_type);
                    break;
                }
                case "stock_sales":
                    intent = new Intent(dashboardActivity, StockSalesListActivity.class);
                    break;
                case "self_share":
                    intent = new Intent(dashboardActivity, SelfSharingListActivity.class);
                    break;
                case "ccs":
                    intent = new Intent(dashboardActivity, BeatCcsListActivity.class);
                    break;
                case "diageo_distributor":
                    intent = new Intent(dashboardActivity, QDVP3DistributionListActivity.class);
                    break;
                case "promoter_stock_new":
                case "tester_stock":
                    intent = new Intent(dashboardActivity, NewPromoterStockListActivity.class);
                    break;
            }
            if (intent != null) {
                // Common extras are added after the switch, so the SUB_MODULE_TYPE put in some
                // cases is overwritten with the same value.
                intent.putExtra("SUB_MODULE_TYPE", sub_module_type);
                intent.putExtra("BEAT_ID", String.valueOf(beat_id));
                intent.putExtra("OUTLET_ID", String.valueOf(outlet_id));
                intent.putExtra("MODULE_ID", activityList.getModuleId());
                intent.putExtra("SUB_MODULE_ID", activityList.getActivityId());
                // Product-scan tiles take their title from getTitle, and every other type from
                // getName.
                if (sub_module_type.equals("qr_code_scan")){
                    intent.putExtra("TITLE", activityList.getTitle());
                    intent.putExtra("MODULE_TITLE",activityList.getTitle());
                }else {
                    intent.putExtra("TITLE", activityList.getName());
                    intent.putExtra("MODULE_TITLE", activityList.getName());
                }
                intent.putExtra("DEFAULT_FLAG",activityList.getDefaultFlag());
                startActivity(intent);
            }
        }
    }

    public void onFailureResponse(String URL, String response) {

    }

    /**
     * Sends both ids only when both are chosen, otherwise an empty body. Example: beat 5 with
     * outlet -2 sends {}, and the server's reply picks the beat and outlet.
     */
    public void callRetailHome(boolean isLoader) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (beat_id != -2 && outlet_id !=-2){
                jsonObject.put("beat_id", beat_id);
                jsonObject.put("outlet_id", outlet_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dashboardActivity.callPostData("api/retail/home", jsonObject, isLoader, false);
    }

    /**
     * Private overload that posts the outlet request. The reply only refills outletList.
     */
    private void callOutletList(boolean isLoader) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("beat_id", beat_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dashboardActivity.callPostData("api/retail/list_beat_outlet", jsonObject, isLoader, false);
    }

    /**
     * Called after an outlet is chosen. The reply lands in the api/retail/activities case.
     */
    private void callActivityList(boolean isLoader) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("beat_id", beat_id);
            jsonObject.put("outlet_id", outlet_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dashboardActivity.callPostData("api/retail/activities", jsonObject, isLoader, false);
    }



    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Items are indexed in the list passed in. Picking a beat clears the outlet, hides the outlet
     * buttons, and resets the flags to -1, which hides the check-in button, then requests that
     * beat's outlets.
     */
    public void showListDialog(String title, final List<ListDialogResponse> list, final String type) {
        if (getActivity()!=null){
            new CommonListBottomSheet(dashboardActivity,title,false, "",list, new OnItemRecycleViewClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    if (type.equals("BEAT")){
                        tv_beat_spinner.setText(list.get(i).getName());
                        beat_id = list.get(i).getId();
                        beatName = list.get(i).getName();
                        beatDesc = list.get(i).getBeatDescription();
                        rl_submit_outlet_activity.setVisibility(View.GONE);
                        rl_outlet_information.setVisibility(View.GONE);
                        outlet_id = -2;
                        check_in_flag = check_out_flag = checked_in_flag = checked_out_flag = -1;
                        checkInCheckOutLogic();
                        updateCheckInOut();
                        callOutletList(true);
                    }else if (type.equals("OUTLET")){
                        tv_select_outlet.setText(list.get(i).getName());
                        outlet_id = list.get(i).getId();
                        callActivityList(true);
                    }
                }
            }).show();
        }
    }

    /**
     * The two-parameter signature is not the Fragment callback, so this runs only when called.
     * store_cv is updated even when OUTLET_DETAILS is missing, but the outlet and tiles change
     * only when details are present.
     */
    public void onActivityResult(int requestCode,Intent data){
        if(requestCode == INTENT_OUTLET_LIST){
            if (data !=null){
                outletListDetail = (OutletList) data.getSerializableExtra("OUTLET_DETAILS");
                store_cv = data.getIntExtra("STORE_CV",-1);
                if (outletListDetail != null){
                    tv_select_outlet.setText(outletListDetail.getOutletName());
                    rl_submit_outlet_activity.setVisibility(View.VISIBLE);
                    rl_outlet_information.setVisibility(View.VISIBLE);
                    outlet_id = Integer.valueOf(outletListDetail.getOutletId());
                    callActivityList(true);
                }
            }
        }
    }
}
