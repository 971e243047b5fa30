/*
 * Drives an offline-capable retail beat screen: the user picks a beat and then an outlet, and taps
 * tiles in a three-column grid that open the matching work screens. On start it either asks the
 * server for a full sync through the host DashboardActivity or reads beats and activities already
 * stored by RetailUtils. The host passes network responses back into onSuccessResponse and the
 * outlet picker's result into onActivityResult. A successful sync stores settings and entities
 * locally, uploads records not yet sent, and then rebuilds the grid from local storage. The chosen
 * beat and outlet are kept both in the RetailUtils singleton and in beat_id and outlet_id, where
 * -2 means nothing is selected.
 */
package com.lanvitia.peopledesk.beats.beatoffline;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.beats.BeatOutletInfoActivity;
import com.lanvitia.peopledesk.beats.BeatSubmitReportDialog;
import com.lanvitia.peopledesk.beats.ccs.BeatCcsListActivity;
import com.lanvitia.peopledesk.beats.customsurvey.BeatCustomActivityList;
import com.lanvitia.peopledesk.beats.customsurvey.BeatCustomSurvey;
import com.lanvitia.peopledesk.beats.endmyday.BeatEndMyDayActivity;
import com.lanvitia.peopledesk.beats.mytarget.BeatMyTargetActivity;
import com.lanvitia.peopledesk.beats.qdvpthree.FullCustomQuestionActivity;
import com.lanvitia.peopledesk.beats.qdvpthree.distibution.QDVP3DistributionListActivity;
import com.lanvitia.peopledesk.beats.qdvpthree.selfsharing.SelfSharingListActivity;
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
import com.lanvitia.peopledesk.dashboard.BeatRewampAdapter;
import com.lanvitia.peopledesk.dashboard.DashboardActivity;
import com.lanvitia.peopledesk.dashboard.FacesStockRedirectionActivity;
import com.lanvitia.peopledesk.dashboard.SubModuleDialog;
import com.lanvitia.peopledesk.dashboard.stockperformance.PerfomanceActivity;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.interfaces.RemarkDialogCallBackClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.beatstab.BeatOutletListResponse;
import com.lanvitia.peopledesk.models.beatstab.BeatRewampListResponse;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.RetailUtils;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.model.RetailOfflineResponse;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.SkuSalesListEntity;
import com.lanvitia.peopledesk.teamleader.shiftroaster.CommonListBottomSheet;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.NetworkConnectivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be attached to a DashboardActivity, because dashboardActivity is only assigned in onAttach.
 * It is then used without a null check for resources, alerts and network calls from onCreateView
 * onward.
 */
public class BeatRewampOfflineFragment extends Fragment {


    /**
     * Host activity, set in onAttach only when the context is a DashboardActivity. It issues every
     * POST, shows every alert and supplies colours and strings.
     */
    private DashboardActivity dashboardActivity;
    private RecyclerView rv_modules;
    private TextView tv_beat_spinner, tv_check_out, tv_last_synced_date,
            tv_select_outlet, tv_outlet_information, tv_submit_outlet_activity;
    private RelativeLayout rl_my_target, rl_submit_report, rl_outlet_information, rl_submit_outlet_activity;
    private LinearLayout ll_parent;
    private LinearLayout ll_last_sync;
    private FrameLayout iv_last_sync;
    /**
     * Beats for the beat picker and the submit-report dialog. loadRetailData appends to it, so
     * callers clear it first to avoid duplicate entries.
     */
    private List<ListDialogResponse> beatList = new ArrayList<>();
    private List<ListDialogResponse> outletList = new ArrayList<>();
    /**
     * Selected beat id, with -2 meaning none. It blocks the outlet picker and every outlet-bound
     * tile until a beat is chosen.
     */
    private int beat_id = -2;
    /**
     * Selected outlet id, with -2 meaning none. onBeatSelected resets it to -2 because an outlet
     * belongs to one beat.
     */
    private int outlet_id = -2;
    /**
     * Type key that switchActivity switches on. Each path that calls switchActivity sets it just
     * before the call, and each tile tap resets it to null.
     */
    private String sub_module_type = null;
    private BeatRewampAdapter beatRewampAdapter;
    /**
     * Outlet picked in the outlet list screen, received in onActivityResult. It gates the outlet
     * info button and supplies the check-in/check-out remark flags for the camera screen.
     */
    private BeatOutletListResponse.OutletList outletListDetail;
    private String beatName = "", beatDesc = "";
    /**
     * Store value from the outlet picker result, -1 when absent. While it stays -1 the outlet
     * information button does nothing.
     */
    private int store_cv = -1;
    /**
     * Check-in/check-out gates read by the tile guards and the check-out button.
     * checkInCheckOutLogic resets both to false.
     */
    private boolean checkInMandatory = false, checkOutMandatory = false;
    /**
     * Used only to stamp ACTIVITY_DATE as year-month-day when the customer survey screen is
     * opened.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * activityId, moduleId, defaultFlag and title are forwarded unchanged to BeatCustomSurvey by
     * callCustomerDetailsActivity.
     */
    private int activityId = -1;
    private int moduleId = -1;
    private int defaultFlag = -1;
    private String title = "";
    private boolean isCheckedOut = false;
    /**
     * Most recent parsed reply to the sync request, kept as a field so the sync callback can fill
     * in its missing setup object.
     */
    private RetailOfflineResponse retailOfflineResponse;
    /**
     * Request code for the outlet picker. The picker is started from the host activity, so the
     * host must route the result here through onActivityResult(int, Intent) with this code.
     */
    private static final int INTENT_OUTLET_LIST = 321;
    /**
     * Same list instance the adapter was built with. It is cleared and refilled in place, then
     * notifyDataSetChanged is called, so it must never be reassigned.
     */
    private List<BeatRewampListResponse.ActivityList> activityLists = new ArrayList<>();

    public static BeatRewampOfflineFragment newInstance() {
        BeatRewampOfflineFragment fragment = new BeatRewampOfflineFragment();
        return fragment;
    }


    /**
     * Entry point for network replies delivered by the host, keyed by endpoint path. The sync
     * reply persists server state and triggers an upload and a reload; the save_sync reply records
     * that the upload finished.
     */
    public void onSuccessResponse(String url, String response) {
        switch (url) {
            case "api/retail/sync":
                // Gson returns null for an empty body, so the null check below also covers an
                // empty response.
                retailOfflineResponse = new Gson().fromJson(NativeUtils.getJsonReader(response), RetailOfflineResponse.class);
                if (retailOfflineResponse != null && getActivity() != null) {
                    if (retailOfflineResponse.getStatus()) {
                        // Creates an empty CustomerInformationSetup when the server omits it, so
                        // the getActivityId and getDefaultFlag calls below have an object to read.
                        // The local variable exists only to build the inner-class instance, which
                        // is stored on the field through this.
                        if (retailOfflineResponse.getCustomerInformationSetup() == null) {
                            RetailOfflineResponse retailOfflineResponse = new RetailOfflineResponse();
                            RetailOfflineResponse.CustomerInformationSetup customerInformationSetup = retailOfflineResponse.new CustomerInformationSetup();
                            this.retailOfflineResponse.setCustomerInformationSetup(customerInformationSetup);
                        }
                        // The following calls copy server settings into the RetailUtils singleton
                        // as strings. String.valueOf turns a null value into the text "null"
                        // rather than failing.
                        RetailUtils.getINSTANCE().setFacesColorCode(retailOfflineResponse.getColorCode());

                        RetailUtils.getINSTANCE().setSkuCustomerInformation(String.valueOf(retailOfflineResponse.getCustomerInformation()));
                        RetailUtils.getINSTANCE().setPromoterCustomerInformation(String.valueOf(retailOfflineResponse.getPromoterCustomerInformation()));
                        RetailUtils.getINSTANCE().setCustomerActivityId(String.valueOf(retailOfflineResponse.getCustomerInformationSetup().getActivityId()));
                        RetailUtils.getINSTANCE().setCustomerDefaultFlag(String.valueOf(retailOfflineResponse.getCustomerInformationSetup().getDefaultFlag()));
                        RetailUtils.getINSTANCE().setCustomerInformationFields(RetailUtils.getINSTANCE().convertObjectToString(retailOfflineResponse.getCustomerInformationFields()));
                        RetailUtils.getINSTANCE().setCustomerInfoActivityName(retailOfflineResponse.getCustomerInformationActivityName());
                        // An empty beat name from the server means no beat is preselected. The id
                        // is stored as "-2" to match the sentinel used by beat_id.
                        if (!retailOfflineResponse.getBeatName().equals("")) {
                            RetailUtils.getINSTANCE().setSelectedBeat(retailOfflineResponse.getBeatName(), String.valueOf(retailOfflineResponse.getBeatId()));
                        } else RetailUtils.getINSTANCE().setSelectedBeat("", "-2");

                        // The outlet follows the same convention: an empty name stores "" with id
                        // "-2".
                        if (!retailOfflineResponse.getOutletName().equals("")) {
                            RetailUtils.getINSTANCE().setSelectedOutlet(retailOfflineResponse.getOutletName(), String.valueOf(retailOfflineResponse.getOutletId()));
                        } else RetailUtils.getINSTANCE().setSelectedOutlet("", "-2");
                        // Persists beats, outlets, products, activities and defined fields. All
                        // further steps run only in the callback, after storage reports success or
                        // failure.
                        RetailUtils.saveUpdateRetailData(dashboardActivity, true,
                                retailOfflineResponse.getBeatList(),
                                retailOfflineResponse.getOutletListEntities(),
                                retailOfflineResponse.getProductListEntities(),
                                retailOfflineResponse.getActivityList(),
                                retailOfflineResponse.getDefinedFields(),
                                retailOfflineResponse.getPromoterDefinedFields(), new RetailUtils.OnSuccess() {
                                    @Override
                                    public void onOperationSuccess(boolean success) {
                                        if (success) {
                                            // The sync date is stamped and the synced flag set to
                                            // "1" before reloading. From then on
                                            // callRetailOfflineSync reads local data instead of
                                            // calling the network on start.
                                            RetailUtils.getINSTANCE().setLastSyncedDate(RetailUtils.getINSTANCE().getCurrentDate());
                                            RetailUtils.getINSTANCE().setSyncked("1");
                                            dashboardActivity.commonHepAlert(getString(R.string.suc_synced_text));
                                            // Sends locally recorded activities that have not been
                                            // uploaded. Its reply arrives later in the save_sync
                                            // case of this method.
                                            uploadOfflineData();
                                            RetailUtils.getRetailData(RetailUtils.RetailData.BEAT_ACTIVITY_LIST, dashboardActivity, new RetailUtils.RetailDataListener<Object>() {
                                                @Override
                                                public void onSuccess(boolean success, Map<String, Object> data) {

                                                    // Refreshes the beat and outlet labels from the
                                                    // values just stored, even when the local read
                                                    // failed. The lists are cleared before
                                                    // loadRetailData so entries are not appended twice.
                                                    checkAndUpdateBeatOutletIdUi();
                                                    beatList.clear();
                                                    activityLists.clear();
                                                    if (success) {
                                                        loadRetailData(data);

                                                    }
                                                }
                                            });
                                        } else {
                                            // Shown when local storage reports failure. The sync
                                            // date and synced flag are then left unchanged.
                                            dashboardActivity.commonHepAlert(getString(R.string.sync_failed_text));
                                        }
                                    }
                                });
                    } else {
                        // Reached when the server returns a false status. A null parse result goes
                        // to the same helper in the outer else.
                        NativeUtils.successNoAlert(dashboardActivity);
                    }
                } else {
                    NativeUtils.successNoAlert(dashboardActivity);
                }

                break;
            case "api/retail/save_sync":
                // Reply to the upload started by uploadOfflineData.
                SuccessResult successResult = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                if (successResult != null) {
                    if (successResult.getStatus()) {
                        // Resets the label to black, undoing the warning colour loadRetailData
                        // applies when data is stale or unsent records remain.
                        tv_last_synced_date.setTextColor(dashboardActivity.getResources().getColor(R.color.black));
                        // Passes the upload outcome to RetailUtils for all ("ALL") activity
                        // records. The last-uploaded date is stamped only if that update succeeds.
                        RetailUtils.updateActivityList(dashboardActivity, "ALL", new RetailUtils.OnSuccess() {
                            @Override
                            public void onOperationSuccess(boolean success) {
                                if (success) {
                                    RetailUtils.getINSTANCE().setLastUploadedDate(RetailUtils.getINSTANCE().getCurrentDate());
                                }
                            }
                        });

                    }
                }


                break;
        }
    }


    /**
     * Failed requests are ignored here, so a failed sync or upload leaves the screen and stored
     * flags as they were.
     */
    public void onFailureResponse(String url, String response) {
    }

    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so one
     * must exist.
     */
    public BeatRewampOfflineFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves dashboardActivity null.
        if (context instanceof DashboardActivity) {
            dashboardActivity = (DashboardActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Looks up every view the later methods write to. All of them must exist in
        // fragment_beat_rewamp.
        View view = inflater.inflate(R.layout.fragment_beat_rewamp, container, false);
        rv_modules = view.findViewById(R.id.rv_modules);
        tv_beat_spinner = view.findViewById(R.id.tv_beat_spinner);
        tv_select_outlet = view.findViewById(R.id.tv_select_outlet);
        rl_my_target = view.findViewById(R.id.rl_my_target);
        rl_submit_report = view.findViewById(R.id.rl_submit_report);
        ll_parent = view.findViewById(com.qcollect.R.id.ll_parent);
        tv_check_out = view.findViewById(com.qcollect.R.id.tv_check_out);
        tv_last_synced_date = view.findViewById(R.id.tv_last_synced_date);
        rl_outlet_information = view.findViewById(R.id.rl_outlet_information);
        tv_outlet_information = view.findViewById(R.id.tv_outlet_information);
        rl_submit_outlet_activity = view.findViewById(R.id.rl_submit_outlet_activity);
        tv_submit_outlet_activity = view.findViewById(R.id.tv_submit_outlet_activity);
        ll_last_sync = view.findViewById(R.id.ll_last_sync);
        iv_last_sync = view.findViewById(R.id.iv_last_sync);


        // mutate() gives this view its own drawable state. Without it, setting colours would
        // change the shared drawable for every user of that resource. The two picker fields get a
        // widget fill with a 1px border, and each corner radius is 12 pixels.
        GradientDrawable shape = (GradientDrawable) dashboardActivity.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        shape.setColor(ContextCompat.getColor(dashboardActivity, R.color.sv_bg_widget));
        shape.setStroke(1, ContextCompat.getColor(dashboardActivity, R.color.sv_border_widget));
        shape.setCornerRadius(12);
        tv_beat_spinner.setBackground(shape);

        shape = (GradientDrawable) dashboardActivity.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        shape.setColor(ContextCompat.getColor(dashboardActivity, R.color.sv_bg_widget));
        shape.setStroke(1, ContextCompat.getColor(dashboardActivity, R.color.sv_border_widget));
        shape.setCornerRadius(12);
        tv_select_outlet.setBackground(shape);

        // The four action buttons get a solid blue fill with zero stroke width. Each repeats the
        // same mutate step for the same reason.
        shape = (GradientDrawable) dashboardActivity.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        shape.setColor(ContextCompat.getColor(dashboardActivity, R.color.sr_blue));
        shape.setStroke(0, ContextCompat.getColor(dashboardActivity, R.color.sr_blue));
        shape.setCornerRadius(12);
        rl_outlet_information.setBackground(shape);

        shape = (GradientDrawable) dashboardActivity.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        shape.setColor(ContextCompat.getColor(dashboardActivity, R.color.sr_blue));
        shape.setStroke(0, ContextCompat.getColor(dashboardActivity, R.color.sr_blue));
        shape.setCornerRadius(12);
        rl_my_target.setBackground(shape);

        shape = (GradientDrawable) dashboardActivity.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        shape.setColor(ContextCompat.getColor(dashboardActivity, R.color.sr_blue));
        shape.setStroke(0, ContextCompat.getColor(dashboardActivity, R.color.sr_blue));
        shape.setCornerRadius(12);
        rl_submit_report.setBackground(shape);

        shape = (GradientDrawable) dashboardActivity.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        shape.setColor(ContextCompat.getColor(dashboardActivity, R.color.sr_blue));
        shape.setStroke(0, ContextCompat.getColor(dashboardActivity, R.color.sr_blue));
        shape.setCornerRadius(12);
        rl_submit_outlet_activity.setBackground(shape);
        return view;
    }

    /**
     * Read once in onActivityCreated. When it equals "1", module tiles open
     * FacesStockRedirectionActivity instead of the sub-module dialog.
     */
    private String facesFlag = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tv_check_out.setText(LangUtils.getLangData("check_out"));
        // Three columns. The placeholder logic in loadRetailData assumes this column count.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        rv_modules.setLayoutManager(layoutManager);
        facesFlag = RetailUtils.getINSTANCE().getFacesFlag();
        // The adapter receives activityLists itself, so later in-place changes show up after
        // notifyDataSetChanged.
        beatRewampAdapter = new BeatRewampAdapter(dashboardActivity, activityLists);
        rv_modules.setAdapter(beatRewampAdapter);
        // Disabled so the grid scrolls with its parent layout instead of separately.
        ViewCompat.setNestedScrollingEnabled(rv_modules, false);


        tv_beat_spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker on whatever beatList holds, which is empty until local data has
                // loaded.
                showListDialog("Select Beat", beatList);

            }
        });


        // Check-in takes precedence over check-out. Both open the front camera with a FROM tag
        // naming the step, and pass the outlet through the static
        // LanvitiaSessionManager.beatOutletId rather than as an extra.
        tv_check_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                if (isCheckInNeeded()) {
                    Intent intent = new Intent(getActivity(), CameraActivity.class);
                    intent.putExtra("FROM", "beat_retail_outlet_check_in");
                    intent.putExtra("IS_FRONT", true);
                    intent.putExtra("IS_HUMAN_IMAGE", false);
                    if (outletListDetail != null)
                        intent.putExtra("CHECKIN_REMARKS_FLAG", outletListDetail.getCheckInRemarksFlag());
                    LanvitiaSessionManager.beatOutletId = String.valueOf(outlet_id);
                    startActivity(intent);
                } else if (isCheckOutNeeded()) {
                    Intent intent = new Intent(getActivity(), CameraActivity.class);
                    intent.putExtra("FROM", "beat_retail_outlet_check_out");
                    intent.putExtra("IS_FRONT", true);
                    intent.putExtra("IS_HUMAN_IMAGE", false);
                    if (outletListDetail != null)
                        intent.putExtra("CHECKOUT_REMARKS_FLAG", outletListDetail.getCheckOutRemarksFlag());
                    LanvitiaSessionManager.beatOutletId = String.valueOf(outlet_id);
                    startActivity(intent);
                }
            }
        });


        tv_select_outlet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An outlet can only be picked inside a beat, so the picker waits for a beat
                // selection.
                if (beat_id == -2) {
                    dashboardActivity.commonHepAlert(getString(R.string.please_select_beat_text));
                } else {
                    callOutletList();
                }

            }
        });


        rl_submit_outlet_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCustomerDetailsActivity();
            }
        });

        rl_my_target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the team employee list.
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

        // Handles grid taps. Tiles of master type "general" need no outlet, except store
        // performance; all other tiles pass the outlet guards first. Position -1 is ignored.
        beatRewampAdapter.setCallBack(new BeatRewampAdapter.CallBack() {
            @Override
            public void onClick(BeatRewampListResponse.ActivityList activityList, int position) {
                if (getActivity() == null) {
                    return;
                }
                if (position == -1) {
                    return;
                }
                // Cleared on every tap so a type left from an earlier tap cannot reach
                // switchActivity.
                sub_module_type = null;
                if (activityList.getMasterType().equals("general")) {
                    // Only the first flag equal to 1 is acted on, in this order: target, tasks,
                    // summary, performance, store performance. A general tile with none set does
                    // nothing.
                    if (activityList.getTarget() == 1) {
                        Intent intent = new Intent(getActivity(), BeatMyTargetActivity.class);
                        startActivity(intent);
                    } else if (activityList.getTasks() == 1) {
                        Intent intent = new Intent(dashboardActivity, BeatTaskListActivity.class);
                        startActivity(intent);
                    } else if (activityList.getMySummaryFlag() == 1) {
                        Intent intent = new Intent(dashboardActivity, RetailSummaryActivity.class);
                        intent.putExtra("TM_VISIT_ACTIVITY", -1);
                        intent.putExtra("FROM_MY_SUMMARY", "FROM_MY_SUMMARY");
                        startActivity(intent);
                    } else if (activityList.getMy_performance_flag() == 1) {
                        Intent intent = new Intent(dashboardActivity, PerfomanceActivity.class);
                        intent.putExtra("NAME", activityList.getName());
                        intent.putExtra("TAB_LIST", (Serializable) activityList.getTabs());
                        startActivity(intent);
                    } else if (activityList.getStore_performance_flag() == 1) {
                        // The guards run in a fixed order and only the first failing one raises an
                        // alert: already checked out, no beat, no outlet, check-in required.
                        if (isCheckedOut()) {
                            dashboardActivity.commonHepAlert(dashboardActivity.getString(R.string.you_have_already_checked_out));
                        } else if (beat_id == -2) {
                            dashboardActivity.commonHepAlert(dashboardActivity.getString(R.string.please_select_beat));
                        } else if (outlet_id == -2) {
                            dashboardActivity.commonHepAlert(dashboardActivity.getString(R.string.please_select_outet));
                        } else if (checkInMandatory) {
                            dashboardActivity.commonHepAlert(dashboardActivity.getString(R.string.pls_check_in));
                        } else {
                            Intent intent = new Intent(dashboardActivity, PerfomanceActivity.class);
                            intent.putExtra("NAME", activityList.getName());
                            intent.putExtra("OUTLET_ID", outlet_id);
                            intent.putExtra("TAB_LIST", (Serializable) activityList.getTabs());
                            startActivity(intent);
                        }
                    }
                } else {
                    // Non-general tiles pass the same four guards as store performance before the
                    // completion check.
                    if (isCheckedOut()) {
                        dashboardActivity.commonHepAlert(dashboardActivity.getString(R.string.you_have_already_checked_out));
                    } else if (beat_id == -2) {
                        dashboardActivity.commonHepAlert(dashboardActivity.getString(R.string.please_select_beat));
                    } else if (outlet_id == -2) {
                        dashboardActivity.commonHepAlert(dashboardActivity.getString(R.string.please_select_outet));
                    } else if (checkInMandatory) {
                        dashboardActivity.commonHepAlert(dashboardActivity.getString(R.string.pls_check_in));
                    } else if (activityList.getOncePerDay() == 1 && activityList.getCompleteFlag() == 1 || activityList.getLifetime_once() == 1 && activityList.getCompleteFlag() == 1) {
                        dashboardActivity.commonHepAlert(dashboardActivity.getString(R.string.you_have_already_completed_the_activity));
                    } else {
                        if (activityList.getMasterType().equals("activity")) {
                            // A product-scan activity is routed as "qr_code_scan" whatever its own
                            // type, which opens the sales screen with the QR camera flag.
                            if (activityList.getProductScan() == 1) {
                                sub_module_type = "qr_code_scan";
                                switchActivity(activityList);
                            } else {
                                sub_module_type = activityList.getType();
                                switchActivity(activityList);
                            }
                        } else if (activityList.getMasterType().equals("module")) {
                            if (facesFlag.equals("1")) {
                                callFacesRedirectionActivity(activityList);
                            } else {
                                showSubModuleList(activityList.getSubModules(), "Select");
                            }
                        }
                    }
                }


            }
        });

        rl_outlet_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                // The information screen needs both the outlet object and store_cv from the picker
                // result. Until both are set, a tap does nothing.
                if (outletListDetail == null) {
                    return;
                }
                if (store_cv == -1) {
                    return;
                }
                Intent intent = new Intent(getActivity(), BeatOutletInfoActivity.class);
                intent.putExtra("OUTLET_DETAILS", outletListDetail);
                intent.putExtra("STORE_CV", store_cv);
                intent.putExtra("OUTLET_ID", String.valueOf(outlet_id));
                startActivity(intent);
            }
        });
        iv_last_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual refresh always posts the sync request, whatever the stored synced flag.
                callDirectSync(true);
            }
        });

        // Start-up load. It decides between network sync and local data based on the stored synced
        // flag.
        callRetailOfflineSync(true);

    }

    /**
     * Sends BEAT_ID and OUTLET_ID as ints, while switchActivity sends the same keys as strings.
     */
    private void callFacesRedirectionActivity(BeatRewampListResponse.ActivityList activityList) {
        Intent intent = new Intent(dashboardActivity, FacesStockRedirectionActivity.class);
        intent.putExtra("TITLE", activityList.getName());
        intent.putExtra("BEAT_ID", beat_id);
        intent.putExtra("OUTLET_ID", outlet_id);
        intent.putExtra("SUB_MODULES_LIST", (Serializable) activityList.getSubModules());
        startActivity(intent);
    }

    /**
     * Every pick calls onBeatSelected with the given list, whatever title is shown, so this dialog
     * only suits beat lists.
     */
    public void showListDialog(String title, List<ListDialogResponse> dataSource) {

        if (getActivity() == null) {
            return;
        }
        CommonListBottomSheet listBottomSheet = new CommonListBottomSheet(dashboardActivity,title, false, "", dataSource, new OnItemRecycleViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onBeatSelected(position, dataSource);
            }
        });
       listBottomSheet.show();


    }

    /**
     * Persists the new beat and resets the stored outlet to "" / "-2", then resets the outlet
     * label and hides the outlet buttons, since the previous outlet may not belong to this beat.
     */
    private void onBeatSelected(Integer position, List<ListDialogResponse> beatList) {
        RetailUtils.getINSTANCE().setSelectedBeat(beatList.get(position).getName(), String.valueOf(beatList.get(position).getId()));
        RetailUtils.getINSTANCE().setSelectedOutlet("", "-2");
        tv_beat_spinner.setText(beatList.get(position).getName());
        beatName = beatList.get(position).getName();
        beatDesc = beatList.get(position).getBeatDescription();
        tv_select_outlet.setText("Select Outlet");
        rl_submit_outlet_activity.setVisibility(View.GONE);
        rl_outlet_information.setVisibility(View.GONE);
        beat_id = beatList.get(position).getId();
        outlet_id = -2;
    }

    /**
     * Rebuilds the screen from a local read. It needs both BEAT_LIST and ACTIVITY_LIST in the map
     * and appends to the existing lists, so callers clear them first.
     */
    private void loadRetailData(Map<String, Object> data) {
        if (data.get("BEAT_LIST") != null && data.get("ACTIVITY_LIST") != null) {
            // Resets the check flags first, so updateCheckInOut then hides the check-out button.
            checkInCheckOutLogic();
            updateCheckInOut();

            checkAndUpdateBeatOutletIdUi();
            String lastSyncedDate = RetailUtils.getINSTANCE().getLastSyncedDate();
            // A missing unsent count is treated as 0.
            Integer unSyncedCount = (Integer) data.get("UNSYNCED_COUNT");
            if (unSyncedCount == null) unSyncedCount = 0;
            // An empty last-synced date means no sync has finished yet, so the sync row stays
            // hidden.
            if (lastSyncedDate.equals("")) {
                ll_last_sync.setVisibility(View.GONE);
            } else {
                ll_last_sync.setVisibility(View.VISIBLE);
                tv_last_synced_date.setTextColor(dashboardActivity.getResources().getColor(R.color.black));
                tv_last_synced_date.setText("Last Synced : " + lastSyncedDate);
                iv_last_sync.setVisibility(View.VISIBLE);
                // The date turns the warning colour when today has not been synced or at least one
                // record is still waiting to upload.
                if (!RetailUtils.getINSTANCE().isTodaySynced() || unSyncedCount > 0) {
                    tv_last_synced_date.setTextColor(dashboardActivity.getResources().getColor(R.color.session_time_out));

                }
            }

            rl_outlet_information.setVisibility(View.GONE);
            rl_submit_report.setVisibility(View.GONE);
            rl_submit_outlet_activity.setVisibility(View.GONE);
            // These casts are unchecked. The map values must really hold these element types, or a
            // ClassCastException surfaces later when items are read.
            beatList.addAll((List<ListDialogResponse>) data.get("BEAT_LIST"));
            activityLists.addAll((List<BeatRewampListResponse.ActivityList>) data.get("ACTIVITY_LIST"));
            // Insert a placeholder so the last item of the 3-column grid is not left alone in its row
            if (activityLists.size() >= 4 && activityLists.size() % 3 == 1) {
                // Worked case: 7 items give 7 % 3 == 1, so a DUMMY item is inserted before the
                // last one. The resulting 8 items fill rows of 3, 3 and 2. With 4 items the result
                // is 5 items (rows 3 and 2). With 1 item nothing is inserted, because the size
                // check needs at least 4.
                BeatRewampListResponse.ActivityList activityList = new BeatRewampListResponse().new ActivityList();
                activityList.setAlignmentType("DUMMY");
                activityLists.add(activityLists.size() - 1, activityList);
            }

            // The whole beat section is hidden when no beats are stored.
            if (beatList.size() > 0) {
                ll_parent.setVisibility(View.VISIBLE);
            } else {
                ll_parent.setVisibility(View.GONE);
            }
            if (beatRewampAdapter != null) {
                beatRewampAdapter.notifyDataSetChanged();
            }
        } else {
            // Shown when either list is absent from the local read; the grid is left as it was.
            dashboardActivity.commonHepAlert(getString(R.string.no_beats_found_text));
        }
    }

    /**
     * Copies the stored beat and outlet into beat_id, outlet_id and the labels. An outlet counts
     * only when a beat is valid too. Any invalid value is written back as "" / "-2", which
     * normalises the stored selection.
     */
    private void checkAndUpdateBeatOutletIdUi() {
        Integer outLetId = RetailUtils.getINSTANCE().getSelectedOutletId();
        Integer beatId = RetailUtils.getINSTANCE().getSelectedBeatId();
        String beatName = RetailUtils.getINSTANCE().getSelectedBeat();
        String outletName = RetailUtils.getINSTANCE().getSelectedOutlet();
        this.beatName = beatName;
        // Example: a stored beat "" with id 5 is treated as no beat, so beat_id becomes -2 and the
        // stored id is rewritten to "-2".
        if (beatName.equals("") || beatId == -2) {
            beat_id = -2;
            RetailUtils.getINSTANCE().setSelectedBeat("", "-2");
            tv_beat_spinner.setText(dashboardActivity.getString(R.string.select_beat_jumpcall));
        } else {
            beat_id = beatId;
            tv_beat_spinner.setText(beatName);
        }

        if (beatName.equals("") || beatId == -2 || outletName.equals("") || outLetId == -2) {
            outlet_id = -2;
            RetailUtils.getINSTANCE().setSelectedOutlet("", "-2");
            tv_select_outlet.setText(dashboardActivity.getString(R.string.select_outlet));
        } else {
            outlet_id = outLetId;
            tv_select_outlet.setText(outletName);
        }
    }


    /**
     * Maps sub_module_type to a target screen. An unmatched type leaves intent null and the tap
     * does nothing. The shared extras below are added after the switch, once for every matched
     * type.
     */
    private void switchActivity(BeatRewampListResponse.ActivityList data) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = null;
        switch (sub_module_type) {
            case "competitor_sale":
                intent = new Intent(dashboardActivity, BeatOwnSalesActivity.class);
                break;
            case "own_stock":
            case "competitor_stock":
                intent = new Intent(dashboardActivity, BeatStockListActivity.class);
                // The same key is set again with the same value after the switch.
                intent.putExtra("SUB_MODULE_TYPE", sub_module_type);
                break;
            case "diageo_distributor":
                intent = new Intent(dashboardActivity, QDVP3DistributionListActivity.class);
                break;
            case "self_share":
                intent = new Intent(dashboardActivity, SelfSharingListActivity.class);
                break;
            case "ccs":
                intent = new Intent(dashboardActivity, BeatCcsListActivity.class);
                break;
            case "stock_sales":
                intent = new Intent(dashboardActivity, StockSalesListActivity.class);
                break;
            case "custom":
                intent = new Intent(dashboardActivity, BeatCustomActivityList.class);
                break;
            case "full_custom":
                intent = new Intent(dashboardActivity, FullCustomQuestionActivity.class);
                intent.putExtra("SUB_MODULE_TYPE", sub_module_type);
                break;
            case "deploy_posm":
            case "asset_confirmation":
            case "deploy_posm_addition_information":
            case "promoter_stock":
                intent = new Intent(dashboardActivity, VisualMerchandListActivity.class);
                // Only promoter_stock, among the four visual merchandising types, asks the list
                // screen to open the QR camera at once.
                if (sub_module_type.equals("promoter_stock")) {
                    intent.putExtra("REDIRECT_START_QRCAMERA", "REDIRECT_START_QRCAMERA");
                }
                break;
            case "tester_stock":
            case "promoter_stock_new":
                intent = new Intent(dashboardActivity, NewPromoterStockListActivity.class);
                break;
            case "qr_code_scan":
            case "own_sale":
                intent = new Intent(dashboardActivity, BeatOwnSalesActivity.class);
                // Both types open the sales screen. QR scan starts the camera, while own sale
                // starts at the product filter.
                if (sub_module_type.equals("qr_code_scan")) {
                    intent.putExtra("REDIRECT_START_QRCAMERA", "REDIRECT_START_QRCAMERA");
                } else if (sub_module_type.equals("own_sale")) {
                    intent.putExtra("REDIRECT_TO_PRODUCT_FILTER", "REDIRECT_TO_PRODUCT_FILTER");
                }

                break;

        }
        if (intent != null) {
            // Beat and outlet ids are sent as strings here, so -2 arrives as the text "-2".
            intent.putExtra("SUB_MODULE_TYPE", sub_module_type);
            intent.putExtra("BEAT_ID", String.valueOf(beat_id));
            intent.putExtra("OUTLET_ID", String.valueOf(outlet_id));
            intent.putExtra("MODULE_ID", data.getModuleId());
            intent.putExtra("SUB_MODULE_ID", data.getActivityId());
            // The QR route uses the tile's title field for both title extras; every other route
            // uses its name.
            if (sub_module_type.equals("qr_code_scan")) {
                intent.putExtra("TITLE", data.getTitle());
                intent.putExtra("MODULE_TITLE", data.getTitle());
            } else {
                intent.putExtra("TITLE", data.getName());
                intent.putExtra("MODULE_TITLE", data.getName());
            }


            intent.putExtra("DEFAULT_FLAG", data.getDefaultFlag());
            startActivity(intent);
        }
    }

    /**
     * Sends the current outlet as a one-item list under OUTLET_IDS, together with the stored
     * survey ids and today's date.
     */
    private void callCustomerDetailsActivity() {
        if (getActivity() == null) {
            return;
        }
        List<String> outletList = new ArrayList<>();
        outletList.add(String.valueOf(outlet_id));
        Intent intent = new Intent(getActivity(), BeatCustomSurvey.class);
        intent.putExtra("FROM", "SUBMIT_OUTLET_BEAT");
        intent.putExtra("BEAT_ID", String.valueOf(beat_id));
        intent.putExtra("OUTLET_IDS", (Serializable) outletList);
        intent.putExtra("SUB_MODULE_ID", activityId);
        intent.putExtra("MODULE_ID", String.valueOf(moduleId));
        intent.putExtra("MODULE_TITLE", title);
        intent.putExtra("DEFAULT_FLAG", defaultFlag);
        // ACTIVITY_DATE is formatted as yyyy-MM-dd from the current time at the moment of the tap.
        intent.putExtra("ACTIVITY_DATE", sdf.format(Calendar.getInstance().getTime()));
        startActivity(intent);
    }


    /**
     * The dialog returns a string choice. "SUBMIT_OUTLET" and "SUBMIT_EOD" open their screens, and
     * any other value only closes the dialog.
     */
    private void openSubmitReportDialog() {
        if (getActivity() == null) {
            return;
        }
        BeatSubmitReportDialog beatSubmitReportDialog = new BeatSubmitReportDialog(getActivity(), new RemarkDialogCallBackClickListener() {
            @Override
            public void onSelect(DialogInterface dialog, String value) {
                dialog.cancel();
                if (value.equals("SUBMIT_OUTLET")) {
                    // Builds a new list with an id -1 "All Beats" entry first, then copies only id
                    // and name of each loaded beat, so beatList itself is not changed.
                    List<ListDialogResponse> beatList = new ArrayList<>();
                    beatList.add(new ListDialogResponse(-1, "All Beats"));
                    for (ListDialogResponse item : BeatRewampOfflineFragment.this.beatList) {
                        beatList.add(new ListDialogResponse(item.getId(), item.getName()));
                    }
                    Intent submitOutlet = new Intent(getActivity(), BeatSubmitOutletActivity.class);
                    submitOutlet.putExtra("BEAT_LIST", (Serializable) beatList);
                    startActivity(submitOutlet);
                } else if (value.equals("SUBMIT_EOD")) {
                    Intent submitEod = new Intent(getActivity(), BeatEndMyDayActivity.class);
                    startActivity(submitEod);
                }
            }
        });
        beatSubmitReportDialog.show();
    }


    /**
     * Lists a module's sub-modules, applies the same completion check used for tiles, then sends
     * the chosen one to switchActivity.
     */
    private void showSubModuleList(final List<BeatRewampListResponse.SubModule> subModules, String title) {
        if (getActivity() == null) {
            return;
        }
        SubModuleDialog subModuleDialog = new SubModuleDialog(getActivity(), title, subModules, new DialogCallBackClickListener() {
            @Override
            public void onSelect(DialogInterface dialog, int pos) {
                dialog.cancel();
                // Call Activity according type
                if (subModules.get(pos).getOncePerDay() == 1 && subModules.get(pos).getCompleteFlag() == 1 || subModules.get(pos).getLifetime_once() == 1 && subModules.get(pos).getCompleteFlag() == 1) {
                    dashboardActivity.commonHepAlert(dashboardActivity.getString(R.string.you_have_already_completed_the_activity));
                } else {
                    sub_module_type = subModules.get(pos).getType();
                    // Builds a minimal ActivityList with only the four fields switchActivity reads
                    // for non-QR types, so it can reuse the tile routing.
                    BeatRewampListResponse.ActivityList data = new BeatRewampListResponse().new ActivityList();
                    data.setActivityId(subModules.get(pos).getActivityId());
                    data.setModuleId(subModules.get(pos).getModuleId());
                    data.setName(subModules.get(pos).getName());
                    data.setDefaultFlag(subModules.get(pos).getDefaultFlag());
                    switchActivity(data);
                }
            }
        });
        subModuleDialog.show();
    }


    /**
     * Not the framework callback, since it takes two arguments and is not an override. The host
     * must call it with the request code, and only the outlet picker code is handled.
     */
    public void onActivityResult(int intentCode, Intent data) {
        switch (intentCode) {
            case (INTENT_OUTLET_LIST):
                if (data != null) {
                    outletListDetail = (BeatOutletListResponse.OutletList) data.getSerializableExtra("OUTLET_DETAILS");
                    // Defaults to -1 when the extra is missing, which keeps the outlet information
                    // button inactive.
                    store_cv = data.getIntExtra("STORE_CV", -1);

                    if (outletListDetail != null) {
                        tv_select_outlet.setText(outletListDetail.getOutletName());
                        // The picker supplies the outlet id as a string; Integer.valueOf throws
                        // NumberFormatException if it is not numeric.
                        outlet_id = Integer.valueOf(outletListDetail.getOutletId());
                        RetailUtils.getINSTANCE().setSelectedOutlet(outletListDetail.getOutletName(), outletListDetail.getOutletId());
                    }
                }
                break;
        }
    }

    /**
     * Started through the host activity, so the result goes to the host first and reaches this
     * fragment only through onActivityResult(int, Intent).
     */
    private void callOutletList() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), BeatOfflineOutletList.class);
        intent.putExtra("BEAT_ID", String.valueOf(beat_id));
        intent.putExtra("BEAT_NAME", beatName);
        intent.putExtra("BEAT_DESC", beatDesc);
        getActivity().startActivityForResult(intent, INTENT_OUTLET_LIST);

    }


    /**
     * Resets all three check flags to false before each rebuild. With these values the check-out
     * button is hidden and the check-in and checked-out guards pass.
     */
    private void checkInCheckOutLogic() {
        checkInMandatory = (false);
        checkOutMandatory = (false);
        isCheckedOut = (false);
    }


    private boolean isCheckInNeeded() {
        return checkInMandatory;
    }

    private boolean isCheckOutNeeded() {
        return checkOutMandatory;
    }

    private boolean isCheckedOut() {
        return isCheckedOut;
    }


    /**
     * Shows the check-out button only while check-out is required, and refreshes its localised
     * text each time.
     */
    private void updateCheckInOut() {
        if (isCheckOutNeeded()) {
            tv_check_out.setVisibility(View.VISIBLE);
            tv_check_out.setText(LangUtils.getLangData("check_out"));
        } else {
            tv_check_out.setVisibility(View.GONE);
        }
    }

    /**
     * Decision by stored synced flag: "" with a connection posts the sync request, "" without one
     * shows a connectivity alert, and any other value loads from local storage. Example: a first
     * launch online has flag "", so it posts with product_update 0.
     */
    private void callRetailOfflineSync(boolean show) {
        try {
            JSONObject object = new JSONObject();
            if (RetailUtils.getINSTANCE().getSynced().equals("1")) {
                // product_update is 1 only when the flag is exactly "1".
                object.put("product_update", 1);
            } else
                object.put("product_update", 0);


            if (NetworkConnectivity.checkNow(dashboardActivity) && RetailUtils.getINSTANCE().getSynced().equals("")) {
                dashboardActivity.callPostData("api/retail/sync", object, show);
            } else if (!NetworkConnectivity.checkNow(dashboardActivity) && RetailUtils.getINSTANCE().getSynced().equals("")) {
                dashboardActivity.commonHepAlert(getString(R.string.pls_check_internet_connection_text));
            } else if (!RetailUtils.getINSTANCE().getSynced().equals("")) {
                RetailUtils.getRetailData(RetailUtils.RetailData.BEAT_ACTIVITY_LIST, dashboardActivity, new RetailUtils.RetailDataListener<Object>() {
                    @Override
                    public void onSuccess(boolean success, Map<String, Object> data) {
                        if (success) {
                            beatList.clear();
                            activityLists.clear();
                            loadRetailData(data);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            // Errors building the request or reading local data are only logged, so nothing on
            // screen changes.
            ex.printStackTrace();
        }

    }

    /**
     * Posts the sync request without checking connectivity or the synced flag, using the
     * four-argument form of callPostData.
     */
    private void callDirectSync(boolean show) {
        JSONObject object = new JSONObject();
        try {
            if (RetailUtils.getINSTANCE().getSynced().equals("1")) {
                object.put("product_update", 1);
            } else
                object.put("product_update", 0);


            dashboardActivity.callPostData("api/retail/sync", object, show, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects stored activity records with is_updated 0. It parses each record's JSON, adds its
     * invoice id as invoice_no, and posts the batch only if at least one record qualifies. A
     * record whose stored JSON fails to parse ends the loop and nothing is posted.
     */
    private void uploadOfflineData() {
        // Effectively final, so the anonymous callback below can fill it.
        List<SkuSalesListEntity> salesListEntities = new ArrayList<>();
        RetailUtils.getActivityList(dashboardActivity, "ALL", new RetailUtils.GetActivityList() {
            @Override
            public void onSuccess(List<SkuSalesListEntity> skuSalesListEntities) {
                salesListEntities.addAll(skuSalesListEntities);
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                try {
                    for (int i = 0; i < salesListEntities.size(); i++) {
                        if (salesListEntities.get(i).getIs_updated() == 0) {
                            JSONObject fields = new JSONObject(salesListEntities.get(i).getJson_field());
                            fields.put("invoice_no", salesListEntities.get(i).getInvoice_id());
                            jsonArray.put(fields);
                        }
                    }
                    // An empty batch sends no request, so no save_sync reply follows and the
                    // upload date is not updated.
                    if (jsonArray.length() > 0) {
                        jsonObject.put("activity_process_list", jsonArray);
                        dashboardActivity.callPostData("api/retail/save_sync", jsonObject, true, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
