/*
 * Runs the attendance screen where an employee checks in or out of a shift or session, collecting
 * a selfie, location, shift, attendance type and any required reasons before posting them to the
 * attendance API. initViews reads the intent extras and the cached dashboard, session and
 * attendance types, shows or hides each section from the session flags, and wires the pickers.
 * Location fixes, list picks and camera results then refresh the distance, geofence and
 * multi-location state kept in fields. Submitting runs callValidate, which checks its rules in a
 * fixed order and may ask for confirmation or overtime. submitCheckInOut then resolves an address
 * (local cache, then server lookup, then Google geocoding) before callCheckInOut builds the
 * request, and onSuccessResponse dispatches each network reply by its api code to continue that
 * chain or show the success screen.
 */
package com.lanvitia.peopledesk.checkin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.app.LanvitiaApplication;
import com.lanvitia.peopledesk.camera.CameraActivity;
import com.lanvitia.peopledesk.common.CommonListActivity;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.dashboard.DashboardResult;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.roomdatabase.AddressLocalAPIResponce;
import com.lanvitia.peopledesk.roomdatabase.LocationAddress;
import com.lanvitia.peopledesk.roomdatabase.RoomUtilits;
import com.lanvitia.peopledesk.tasks.surveys.SurveysActivity;
import com.lanvitia.peopledesk.utils.LanvitiaConstant;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog;
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.NetworkConnectivity;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so the map fragment can hand over its GoogleMap, and
 * DialogCallBackClickListener, whose onSelect here is empty; the two list pickers pass their own
 * anonymous listeners instead.
 */
public class CheckInActivity extends LanvitiaBaseActivity implements OnMapReadyCallback,
        DialogCallBackClickListener {

    /**
     * Stays null until onMapReady delivers the map, which happens only when onResume requested it;
     * setMapLocation and the refresh button both check for null first.
     */
    private GoogleMap mMap;
    /**
     * Reasons taken from the first attendance type only. A non-empty list makes picking one
     * mandatory on check-in, and attendanceTypePosition indexes into this list when the request is
     * built.
     */
    private final List<ListDialogResponse> mReasonList = new ArrayList<>();

    LinearLayout ll_check_in, ll_check_out, ll_attendance_type, ll_map;
    LinearLayout ll_reason_session, ll_reason_late_check_in, ll_reason_early_check_out, ll_reason_location;
    LinearLayout ll_shift_selection, ll_shift_duration_selection, ll_img_progress;
    RelativeLayout rl_selfi_image, rl_top_parent, rl_top;
    ImageView iv_selfi_image, iv_camera_retake;
    TextView tv_header_title, tv_header_time, tv_map_refresh, tv_gps_tag_distance;
    TextView tv_shift_name, tv_shift_duration, tv_work_duration, tv_check_in_out_time;
    EditText et_reason_session, et_reason_late_check_in, et_reason_early_check_out, et_reason_location;
    TextView tv_attendance_type, tv_shift_session,
            tv_session_reason_header, tv_question, tv_submit;
    ProgressBar pb_img_progress;
    TextView tv_img_process_result, tv_img_logo_result;
    TextView tv_lbl_check_in_out, tv_lbl_time,
            tv_lbl_work_duration, tv_lbl_shift_selection;
    private TextView tv_lbl_attendance_type, tv_lbl_reason_location, tv_lbl_late_check_in, tv_lbl_early_check_out;
    TextView tv_shift_selection_name, tv_shift_duration_selection_name, tv_lbl_shift_duration_selection;
    private TextView tv_location_details, tv_base_location_details;
    private TextView tv_multi_loc_city, tv_lbl_multi_loc_city;
    private TextView tv_multi_loc_work_loc, tv_lbl_multi_loc_work_loc;

    /**
     * A single field is shared by the attendance-type picker and the shift picker, so each
     * listener closes whichever dialog was created last.
     */
    private ListDialog mListDialog;
    /**
     * Loader shown by submitCheckInOut and closed by the reply handlers and by onFailureResponse;
     * the address lookup chain keeps it open until the final attendance call replies.
     */
    Dialog lanvitiaProgressDialog;

    /**
     * Supplies the request key under which the check-in question answer is sent when the session
     * manager's check-in question flag is 1.
     */
    private DashboardResult.CheckinQuestions questions;
    /**
     * The session being checked in or out. It holds the times, flags and base coordinates read
     * throughout; the shift pickers overwrite its check-in, check-out and early grace times.
     */
    DashboardResult.Session mSession;
    List<DashboardResult.AttendanceType> attendanceTypeList = new ArrayList<>();
    /**
     * Placeholder instance only; initViews replaces it with the dashboard cached in the session
     * manager before anything reads it.
     */
    DashboardResult.Dashboard dashboard = new DashboardResult().new Dashboard();

    /**
     * Index into the dashboard's sessions for a regular check-in; a negative value makes initViews
     * show an error alert and stop, while session mode always uses the first session instead.
     */
    int sessionPosition = -1;
    /**
     * Read from the intent; a flag of 1 sends a successful regular check-in to the survey prompt,
     * using the id as the survey to open.
     */
    int dailyActivityCheckInFlag = -1, dailyActivityCheckInActivityId = -1;
    /**
     * Path of the captured selfie; empty means no image, in which case the request goes without a
     * file and selfie-mandatory validation fails.
     */
    String selfiImageUrl = "";
    /**
     * Mode of the screen taken from the FROM extra. Most checks use contains, but setTitle,
     * navigateCursor, setMultiLocationView and the daily-activity branch use equals, so a value
     * that only contains "check_in" passes the former checks and not the latter.
     */
    String pageFrom = "";
    /**
     * The moment every time rule is judged against; callValidate replaces it with the current time
     * so late and early rules reflect when the button is tapped, not when the screen opened.
     */
    Calendar calendarNow = Calendar.getInstance();

    /**
     * locationFlag means a location is needed at all; distanceReasonFlag and the two reason flags
     * make their text boxes mandatory; geoFenceFlag is true when the current fix lies outside the
     * allowed radius.
     */
    boolean locationFlag = false, distanceReasonFlag = false, geoFenceFlag = false, checkInReason = false,
            checkOutReason = false;
    /**
     * isProfileDetected gates submission while face or logo detection is enabled and becomes true
     * once detection finishes in any way; overTimePopUp decides whether the overtime dialog
     * appears before checkout.
     */
    boolean isProfileDetected = false, overTimePopUp = false;
    /**
     * A value of -1 means nothing has been picked; validation and request building test for values
     * below or at least zero.
     */
    int attendanceTypePosition = -1, shiftSelectionPosition = -1;
    /**
     * Extra time in seconds as returned by the overtime check; it is multiplied by 1000 both for
     * the dialog text and for the overtime_duration sent in milliseconds.
     */
    long otExtraTimeInSec = 0;
    String overTimeType = "";
    boolean overTimeApplyFlag = false;
    /**
     * Request codes that let onActivityResult tell a camera result from a list-picker result.
     */
    static int INTENT_CAMERA = 101, INTENT_SEARCH = 110;
    LanvitiaRestDataHelper dataHelper;
    /**
     * Address object sent as check_in_address or check_out_address; whichever lookup succeeds
     * replaces it, and it stays an empty object when no lookup ran.
     */
    JSONObject addressJson = new JSONObject();
    boolean isForSession = false, workFromHomeFlowFlag = false;
    /**
     * Detection flags stay "N" until a detection reply sets them. locAddressFetchType records
     * which source filled addressJson: "local", "server" or "google", and stays empty when no
     * lookup ran.
     */
    private String logoDetectionResultFlag = "N",
            faceDetectionResultFlag = "N", locAddressFetchType = "";
    /**
     * Set from the dashboard in setSessionReason; when true the session reason must have at least
     * three characters and is sent with checkout as session_pending_reason.
     */
    private boolean sessionReasonMandatory;
    /**
     * Boxed and -1 until an attendance reason is picked; only a value of exactly 1 lets a check-in
     * outside the geofence proceed after confirmation.
     */
    private Integer allowCheckinOutsideGeofence = -1;
    private String allowCheckinOutsideGeofenceMessage = "";
    private LinearLayout ll_location_address, ll_base_location_address, ll_location_parent;
    private LinearLayout ll_multi_loc_city, ll_multi_loc_work_loc;
    /**
     * City chosen for multi-location; a value of zero or less counts as no city in validation and
     * in the branch picker.
     */
    int cityId = -1;
    /**
     * Becomes true once the user picks a city or branch from the list, which stops
     * onLocationResponse from replacing that choice with the server default.
     */
    private boolean isCityBranchSelected;
    /**
     * Computed by setMultiLocationView; when true a work location must be chosen, and in
     * all-outlet mode a city as well, before submission.
     */
    private boolean isMultiLocationEnabled = false;
    /**
     * Work location whose coordinates replace the session's base point in the distance and
     * geofence checks; it is filled by the default-data reply or the branch picker and cleared
     * when the city changes.
     */
    MultiLocationDefaultDataResponse.BranchData branchData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes the layout to the base activity's two-argument onCreate; view binding and all
        // setup live in initViews.
        super.onCreate(savedInstanceState, R.layout.activity_check_in);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map so later refreshes can redraw it, then drops the marker at whatever
        // coordinates are current at this moment.
        mMap = googleMap;
        setMapLocation();
    }

    @Override
    public void onSuccessResponse(String apiCode, String dataResponse) {

        // Regular and session check-in replies share this branch and differ only in the success
        // screen and the rating preference.
        if (apiCode.equals("api/attendance") ||
                apiCode.equals("api/session_check_in")) {
            // The loader is closed before parsing so it disappears even when the reply reports a
            // failed status, in which case nothing else is shown.
            LanvitiaProgressDialog.dismissLoader(lanvitiaProgressDialog);
            CheckInCheckOutResponse successResult = new Gson()
                    .fromJson(NativeUtils.getJsonReader(dataResponse), CheckInCheckOutResponse.class);

            if (successResult != null && successResult.getStatus()) {
                // Only an exact "check_in" page in regular mode with the daily-activity flag of 1
                // gets the survey prompt; its single "Answer Now" button (empty negative text)
                // opens the survey with the server message and closes this screen.
                if (pageFrom.equals("check_in") && !isForSession && dailyActivityCheckInFlag == 1) {
                    String title = LanvitiaSessionManager.lanvitiaSessionManager.getDailyActivityCheckInHead();
                    String message = LanvitiaSessionManager.lanvitiaSessionManager.getDailyActivityCheckInText();
                    boolean isCancelable = false;
                    String positiveText = "Answer Now", negativeText = "";

                    NativeUtils.callNativeAlert(CheckInActivity.this, null, title,
                            message, isCancelable, positiveText, negativeText,
                            new NativeDialogClickListener() {
                                @Override
                                public void onPositive(DialogInterface dialog) {
                                    Intent intent = new Intent(CheckInActivity.this, SurveysActivity.class);
                                    intent.putExtra("SURVEY_ID", dailyActivityCheckInActivityId);
                                    intent.putExtra("MESSAGE", successResult.getMessage());
                                    intent.putExtra("FROM", "DAILY_ACTIVITY_CHECKIN");
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onNegative(DialogInterface dialog) {

                                }
                            });
                } else {
                    // The rating preference is written only for regular attendance, not for the
                    // session endpoint.
                    if (!apiCode.equals("api/session_check_in"))
                        LanvitiaPreferenceManager.setString("com_lanvitia_people_deskrating_show", "check_in");
                    // Regular attendance shows the bottom sheet with the full response, while a
                    // session check-in shows a dialog with only the message.
                    if (apiCode.equals("api/attendance")) {
                        new CheckInOutSuccessBottomSheet(CheckInActivity.this, pageFrom, successResult).show();
                    } else
                        new CheckInOutSuccessDialog(CheckInActivity.this, pageFrom, successResult.getMessage()).show();
                }
            }

        } else if (apiCode.equals("api/checkout") ||
                apiCode.equals("api/session_check_out")) {
            // Checkout replies mirror the check-in handling: loader closed first, rating
            // preference set for the regular endpoint only, then a bottom sheet or a dialog.
            LanvitiaProgressDialog.dismissLoader(lanvitiaProgressDialog);
            CheckInCheckOutResponse successResult = new Gson()
                    .fromJson(NativeUtils.getJsonReader(dataResponse), CheckInCheckOutResponse.class);
            if (successResult != null && successResult.getStatus()) {
                if (!apiCode.equals("api/session_check_out"))
                    LanvitiaPreferenceManager.setString("com_lanvitia_people_deskrating_show", "check_in");
                if (apiCode.equals("api/checkout")) {
                    new CheckInOutSuccessBottomSheet(CheckInActivity.this, pageFrom, successResult).show();
                } else {
                    new CheckInOutSuccessDialog(CheckInActivity.this, pageFrom, successResult.getMessage()).show();
                }
            }

        } else if (apiCode.equals("https://maps.googleapis.com/")) {
            // Reply from Google reverse geocoding, requested by callGeoCoder when no cached or
            // server address was usable; it is flattened into addressJson with keys street, route,
            // locality, city, state, postal_code and country.
            try {
                locAddressFetchType = "google";
                if (dataResponse != null) {
                    JSONObject jsonObject = new JSONObject(dataResponse);
                    // addressJson is rebuilt from scratch so keys from an earlier lookup cannot
                    // survive, and the geocoder status is stored even when it is not OK.
                    addressJson = new JSONObject();
                    addressJson.put("status", NativeUtils.getStringFromJson(jsonObject, "status"));
                    if (NativeUtils.getStringFromJson(jsonObject, "status").equals("OK")) {
                        JSONArray results = jsonObject.getJSONArray("results");
                        JSONObject jsonObject1 = null;
                        // Only the first result is read; any further results in the reply are
                        // ignored.
                        if (results != null && results.length() > 0) {
                            jsonObject1 = results.getJSONObject(0);

                            if (jsonObject1 != null && jsonObject1.has("address_components")) {
                                JSONArray addressComponents = jsonObject1.getJSONArray("address_components");
                                if (addressComponents != null) {
                                    for (int i = 0; i < addressComponents.length(); i++) {
                                        JSONObject jsonObject2 = addressComponents.getJSONObject(i);

                                        // Matching is a substring test on the text of the types
                                        // array, so "sublocality" also matches types such as
                                        // "sublocality_level_1"; when several components match one
                                        // key, the later component overwrites the earlier one.
                                        if (jsonObject2.getJSONArray("types").toString().contains("street_address"))
                                            addressJson.put("street", jsonObject2.getString("long_name"));

                                        if (jsonObject2.getJSONArray("types").toString().contains("route"))
                                            addressJson.put("route", jsonObject2.getString("long_name"));

                                        if (jsonObject2.getJSONArray("types").toString().contains("sublocality"))
                                            addressJson.put("locality", jsonObject2.getString("long_name"));

                                        if (jsonObject2.getJSONArray("types").toString().contains("administrative_area_level_2"))
                                            addressJson.put("city", jsonObject2.getString("long_name"));

                                        if (jsonObject2.getJSONArray("types").toString().contains("administrative_area_level_1"))
                                            addressJson.put("state", jsonObject2.getString("long_name"));

                                        if (jsonObject2.getJSONArray("types").toString().contains("postal_code"))
                                            addressJson.put("postal_code", jsonObject2.getString("long_name"));

                                        if (jsonObject2.getJSONArray("types").toString().contains("country"))
                                            addressJson.put("country", jsonObject2.getString("long_name"));

                                    }
                                }
                            }


                        }
                    }
                    // Only an OK reply is cached, keyed by the current coordinates, so a later
                    // check-in within 100 of this point can reuse it through getLocalLocationDiff
                    // without a network lookup.
                    if (NativeUtils.getStringFromJson(jsonObject, "status").equals("OK")) {
                        Log.e("Address Local ", "" + addressJson);
                        RoomUtilits.insertValues(this, String.valueOf(latitude), String.valueOf(longitude), "" + addressJson);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Submission continues after geocoding whether it succeeded, returned another status
            // or threw, so addressJson may carry only a status or nothing at all.
            callCheckInOut();
        } else if (apiCode.equals("api/get_geo_location_address")) {
            // Reply from the server address lookup. Its first address is cached and used; a reply
            // with a false status or no addresses, or an address that is not valid JSON, falls
            // back to Google geocoding.
            LanvitiaProgressDialog.dismissLoader(lanvitiaProgressDialog);
            AddressLocalAPIResponce response = new Gson()
                    .fromJson(NativeUtils.getJsonReader(dataResponse), AddressLocalAPIResponce.class);
            if (response != null) {
                if (response.getStatus() && response.getAddress().size() > 0) {
                    if (response.getAddress().size() > 0) {
                        String address = response.getAddress().get(0).toString();
                        Log.e("Address Local ", "" + address);
                        // The cache entry uses the coordinates echoed back in the reply rather
                        // than the local values.
                        RoomUtilits.insertValues(this, response.getLatitude(), response.getLongitude(), address);
                        try {
                            addressJson = new JSONObject(address);
                            locAddressFetchType = "server";
                            callCheckInOut();
                        } catch (Exception e) {
                            e.printStackTrace();
                            callGeoCoder();
                        }
                    }
                } else {
                    callGeoCoder();
                }
            }

        } else if (apiCode.equals("api/multilocation_default_data")) {
            // Reply with the default work location (and city in all-outlet mode) for the current
            // position; a false status or an unparsable reply shows the no-success alert instead.
            MultiLocationDefaultDataResponse response = new Gson()
                    .fromJson(NativeUtils.getJsonReader(dataResponse), MultiLocationDefaultDataResponse.class);
            if (response != null) {
                if (response.getStatus()) {
                    branchData = response.getBranchData();
                    tv_multi_loc_work_loc.setText(branchData.getName());

                    // The city is filled only in all-outlet mode, the same mode in which the city
                    // picker is shown and required.
                    if (mSession.getMultilocationIsAllOutlet() == 1) {
                        cityId = response.getCityData().getId();
                        tv_multi_loc_city.setText(response.getCityData().getName());
                    }

                    // The distance and fence checks are rerun because the newly set branch
                    // coordinates now replace the session's base point.
                    setDistanceVariation();
                    setFenceVariation();
                } else {
                    NativeUtils.successNoAlert(this);
                }
            } else {
                NativeUtils.successNoAlert(this);
            }
        }

    }

    @Override
    public void onFailureResponse(String apiCode, String error) {
        // Any failed call only closes the loader; nothing is retried, so the user can tap submit
        // again.
        LanvitiaProgressDialog.dismissLoader(lanvitiaProgressDialog);
    }

    @Override
    public void onLocationResponse() {
        if (!isCityBranchSelected) {
            /*Call Default Multi Location API*/
            callMultiLocationDefaultData();
        }
        setDistanceVariation();
        setFenceVariation();
        setMapLocation();
    }

    @Override
    public boolean callLocationMain() {
        // Answers with locationFlag, which setGpsTagAndFence sets; showSession also reads it to
        // decide whether location updates must be stopped.
        return locationFlag;
    }

    @Override
    protected void initViews() {
        // Cleared so a source from a previous setup is not sent with a request whose address was
        // never looked up.
        locAddressFetchType = "";
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("");
        }
        ll_check_in = findViewById(R.id.ll_check_in);
        ll_attendance_type = findViewById(R.id.ll_attendance_type);
        ll_reason_late_check_in = findViewById(R.id.ll_reason_late_check_in);
        ll_reason_location = findViewById(R.id.ll_reason_location);
        tv_header_title = findViewById(R.id.tv_header_title);
        tv_header_time = findViewById(R.id.tv_header_time);
        tv_map_refresh = findViewById(R.id.tv_map_refresh);
        tv_gps_tag_distance = findViewById(R.id.tv_gps_tag_distance);
        tv_shift_name = findViewById(R.id.tv_shift_name);
        tv_shift_duration = findViewById(R.id.tv_shift_duration);
        tv_work_duration = findViewById(R.id.tv_work_duration);
        tv_check_in_out_time = findViewById(R.id.tv_check_in_out_time);
        tv_attendance_type = findViewById(R.id.tv_attendance_type);
        ll_check_out = findViewById(R.id.ll_check_out);
        iv_selfi_image = findViewById(R.id.iv_selfi_image);
        et_reason_late_check_in = findViewById(R.id.et_reason_late_check_in);
        et_reason_location = findViewById(R.id.et_reason_location);
        rl_selfi_image = findViewById(R.id.rl_selfi_image);
        rl_top_parent = findViewById(R.id.rl_top_parent);
        ll_map = findViewById(R.id.ll_map);
        tv_submit = findViewById(R.id.tv_submit);
        ll_reason_early_check_out = findViewById(R.id.ll_reason_early_check_out);
        et_reason_early_check_out = findViewById(R.id.et_reason_early_check_out);
        tv_question = findViewById(R.id.tv_question);
        pb_img_progress = findViewById(R.id.pb_img_progress);
        tv_img_process_result = findViewById(R.id.tv_img_process_result);
        tv_img_logo_result = findViewById(R.id.tv_img_logo_result);
        ll_img_progress = findViewById(R.id.ll_img_progress);
        iv_camera_retake = findViewById(R.id.iv_camera_retake);
        tv_shift_session = findViewById(R.id.tv_shift_session);
        rl_top = findViewById(R.id.rl_top);
        ll_reason_session = findViewById(R.id.ll_reason_session);
        tv_session_reason_header = findViewById(R.id.tv_session_reason_header);
        et_reason_session = findViewById(R.id.et_reason_session);
        ll_location_address = findViewById(R.id.ll_location_address);
        ll_base_location_address = findViewById(R.id.ll_base_location_address);
        tv_location_details = findViewById(R.id.tv_location_details);
        tv_base_location_details = findViewById(R.id.tv_base_location_details);
        ll_location_parent = findViewById(R.id.ll_location_parent);

        tv_lbl_check_in_out = findViewById(R.id.tv_lbl_check_in_out);
        tv_lbl_time = findViewById(R.id.tv_lbl_time);
        tv_lbl_work_duration = findViewById(R.id.tv_lbl_work_duration);
        tv_lbl_late_check_in = findViewById(R.id.tv_lbl_late_check_in);
        tv_lbl_early_check_out = findViewById(R.id.tv_lbl_early_check_out);
        tv_lbl_attendance_type = findViewById(R.id.tv_lbl_attendance_type);
        tv_lbl_reason_location = findViewById(R.id.tv_lbl_reason_location);

        ll_shift_selection = findViewById(R.id.ll_shift_selection);
        ll_shift_duration_selection = findViewById(R.id.ll_shift_duration_selection);

        tv_lbl_shift_selection = findViewById(R.id.tv_lbl_shift_selection);
        tv_shift_selection_name = findViewById(R.id.tv_shift_selection_name);
        tv_lbl_shift_duration_selection = findViewById(R.id.tv_lbl_shift_duration_selection);
        tv_shift_duration_selection_name = findViewById(R.id.tv_shift_duration_selection_name);

        ll_multi_loc_city = findViewById(R.id.ll_multi_loc_city);
        tv_multi_loc_city = findViewById(R.id.tv_multi_loc_city);
        ll_multi_loc_work_loc = findViewById(R.id.ll_multi_loc_work_loc);
        tv_multi_loc_work_loc = findViewById(R.id.tv_multi_loc_work_loc);

        tv_lbl_multi_loc_city = findViewById(R.id.tv_lbl_multi_loc_city);
        tv_lbl_multi_loc_work_loc = findViewById(R.id.tv_lbl_multi_loc_work_loc);

        // mutate gives this view its own drawable state, so changing the colour, stroke and 12 px
        // corner radius does not alter other views that load the same resource.
        GradientDrawable gradientDrawable = (GradientDrawable) getResources().
                getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        gradientDrawable.setColor(ContextCompat.getColor(this, R.color.sv_border_widget));
        gradientDrawable.setStroke(1, ContextCompat.getColor(this, R.color.sv_border_widget));
        gradientDrawable.setCornerRadius(12);
        tv_shift_duration_selection_name.setBackground(gradientDrawable);

        tv_lbl_check_in_out.setText(LangUtils.getLangData("check_in") + "/" +
                LangUtils.getLangData("check_out"));
        tv_lbl_time.setText(LangUtils.getLangData("time"));
        tv_lbl_work_duration.setText(LangUtils.getLangData("work_duration"));
        tv_lbl_late_check_in.setText(LangUtils.getLangData("reason_late_check_in"));
        tv_lbl_early_check_out.setText(LangUtils.getLangData("reason_early_check_in"));
        tv_map_refresh.setText(LangUtils.getLangData("refresh"));
        tv_shift_session.setText(LangUtils.getLangData("shift"));
        tv_lbl_attendance_type.setText(LangUtils.getLangData("attendance_type"));
        et_reason_late_check_in.setHint(LangUtils.getLangData("enter_reason"));
        et_reason_early_check_out.setHint(LangUtils.getLangData("enter_reason"));
        et_reason_location.setHint(LangUtils.getLangData("enter_reason"));
        tv_lbl_reason_location.setText(LangUtils.getLangData("reason_location_mismatch"));
        tv_lbl_shift_selection.setText(LangUtils.getLangData("shift"));
        tv_lbl_shift_duration_selection.setText("Shift timing");

        // The labels of shift, attendance type, city and work location get a superscript marker
        // through setSuperscriptTextForValidation; these are the selections callValidate insists
        // on.
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_shift_selection,
                LangUtils.getLangData("shift"), "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_attendance_type,
                LangUtils.getLangData("attendance_type"), "1");

        NativeUtils.setSuperscriptTextForValidation(tv_lbl_multi_loc_city,
                "City", "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_multi_loc_work_loc,
                "Work Location", "1");

        // FILE_UEL is the extra key as spelled, and the same key carries the new path back from
        // the camera in onActivityResult.
        if (getIntent().hasExtra("FILE_UEL"))
            selfiImageUrl = getIntent().getStringExtra("FILE_UEL");

        if (getIntent() != null && getIntent().hasExtra("FROM"))
            pageFrom = getIntent().getStringExtra("FROM");

        if (getIntent().hasExtra("DAILY_ACTIVITY_CHECKIN_FLAG"))
            dailyActivityCheckInFlag = getIntent().getIntExtra("DAILY_ACTIVITY_CHECKIN_FLAG", -1);

        if (getIntent().hasExtra("DAILY_ACTIVITY_CHECKIN_ID"))
            dailyActivityCheckInActivityId = getIntent().getIntExtra("DAILY_ACTIVITY_CHECKIN_ID", -1);

        // dataHelper is used only by callImageProgress for the detection upload; all other calls
        // go through the base activity helpers.
        dataHelper = new LanvitiaRestDataHelper(this);
        questions = LanvitiaApplication.lanvitiaSessionManager.getQuestions();
        sessionPosition = LanvitiaApplication.lanvitiaSessionManager.getSessionPosition();
        dashboard = LanvitiaApplication.lanvitiaSessionManager.getDashboard();
        // In session mode the first session is always used; in regular mode the stored
        // sessionPosition selects it.
        isForSession = dashboard.isSessionCheckIn();

        if (isForSession) {
            mSession = dashboard.getSessions().get(0);
            tv_shift_session.setText(getString(R.string.act_checkin_tv_session));
        } else {
            tv_shift_session.setText(LangUtils.getLangData("shift"));
            // With no sessions or no stored position the screen cannot work: an alert whose
            // positive button closes the activity is shown and setup returns before any listener
            // or section is configured.
            if (dashboard.getSessions().size() > 0 && sessionPosition >= 0) {
                mSession = dashboard.getSessions().get(sessionPosition);
            } else {
                NativeUtils.commonHepAlertCallBack(CheckInActivity.this, getString(R.string.something_went_wrong), true,
                        new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                dialog.dismiss();
                                CheckInActivity.this.finish();
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                return;
            }
        }

        // Only the first attendance type is read: its reasons fill the picker and its
        // outside-geofence message is shown when such a check-in is confirmed.
        attendanceTypeList = LanvitiaApplication.lanvitiaSessionManager.getAttendanceTypeList();
        if (attendanceTypeList.size() > 0) {
            mReasonList.addAll(attendanceTypeList.get(0).getReasons());
            allowCheckinOutsideGeofenceMessage = attendanceTypeList.get(0).getAllowCheckinOutsideGeofenceMessage();
        }

        tv_attendance_type.setOnClickListener(v -> showSession());

        tv_shift_selection_name.setOnClickListener(v -> showManualShiftSelection());

        // Refresh only re-centres the marker on the current coordinates; it does not request a new
        // location fix.
        tv_map_refresh.setOnClickListener(v -> {
            if (mMap != null) {
                setMapLocation();
            }
        });

        // Retake opens the front camera in human-image mode; the INTENT_CAMERA result replaces the
        // selfie and restarts detection through setSelfi.
        iv_camera_retake.setOnClickListener(v -> {
            Intent intent = new Intent(CheckInActivity.this, CameraActivity.class);
            intent.putExtra("FROM", pageFrom + "_selfi");
            intent.putExtra("IS_FRONT", true);
            intent.putExtra("IS_HUMAN_IMAGE", true);
            startActivityForResult(intent, INTENT_CAMERA);
        });

        iv_selfi_image.setOnClickListener(v -> ImageUtils.popupImage(CheckInActivity.this, selfiImageUrl));

        tv_submit.setOnClickListener(v -> callValidate());

        // Opens the searchable single-select city list, passing the current cityId as DEPENDENT_ID
        // together with DEPENDENT_CHECK; the pick comes back with TYPE MULTI_LOCATION_CITY.
        tv_multi_loc_city.setOnClickListener(view -> {
            Intent intent = new Intent(this, CommonListActivity.class);
            intent.putExtra("TITLE", "Select City");
            intent.putExtra("TYPE", "EXTERNAL");
            intent.putExtra("SUB_TYPE", "MULTI_LOCATION_CITY");
            intent.putExtra("SEARCH", 1);
            intent.putExtra("MULTI_SELECT", 0);
            intent.putExtra("DEPENDENT_ID", cityId);
            intent.putExtra("DEPENDENT_CHECK", true);
            startActivityForResult(intent, INTENT_SEARCH);
        });

        // In all-outlet mode the branch list refuses to open until a city exists, and otherwise it
        // is filtered by cityId whenever one has been chosen.
        tv_multi_loc_work_loc.setOnClickListener(view -> {
            if (isMultiLocationEnabled && mSession.getMultilocationIsAllOutlet() == 1
                    && cityId <= 0) {
                commonHepAlert(getString(R.string.str_multi_loc_city));
            } else {
                Intent intent = new Intent(this, CommonListActivity.class);
                intent.putExtra("TITLE", "Select Work Location");
                intent.putExtra("TYPE", "EXTERNAL");
                intent.putExtra("SUB_TYPE", "MULTI_LOCATION_BRANCH");
                intent.putExtra("SEARCH", 1);
                intent.putExtra("MULTI_SELECT", 0);
                if (cityId > 0)
                    intent.putExtra("DEPENDENT_ID", cityId);
                startActivityForResult(intent, INTENT_SEARCH);
            }
        });

        // The order matters: setWorkFromHomeFlow must run before setGpsTagAndFence and
        // setMultiLocationView, which read its flag; setMultiLocationView before the default-data
        // call, which needs isMultiLocationEnabled; and setShiftManualSelection before
        // setCheckInReason, because it overwrites the session start time.
        setTitle();
        setSelfi();
        setAttendanceType();
        setWorkFromHomeFlow();
        setGpsTagAndFence();
        setShiftSession();
        setShiftManualSelection();
        setMultiLocationView();
        /*Call Default Multi Location API*/
        callMultiLocationDefaultData();
        setDistanceVariation();
        setFenceVariation();
        setCheckInReason();
        setSessionReason();
        setCheckOutReason();
        checkNetworkSpeed();
        setOverTimePopup();
        // On check-in with reasons to choose, the attendance picker opens at once; otherwise focus
        // moves to the first visible reason box after 200 ms, giving the layout time to show it.
        if (pageFrom.contains("check_in") && mReasonList.size() > 0)
            showSession();
        else
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateCursor();
                }
            }, 200);
    }

    @Override
    protected void onResume() {
        // The map fragment is requested only when a GPS tag, geofence or distance rule applies and
        // Play Services are available; showSession calls onResume again after leaving the
        // work-from-home flow to bring the map back.
        super.onResume();
        if (mSession != null && NativeUtils.checkPlayServices(this) &&
                (mSession.getGpsTagFlag() == 1 ||
                        mSession.getGeoFenceFlag() == 1 ||
                        mSession.getDistanceVariationFlag() == 1)) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.frag_map);
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(boolean alreadyGranted, int type) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera or list keeps the current selfie and
        // selections.
        if (resultCode == RESULT_OK) {
            if (requestCode == INTENT_CAMERA) {
                if (data != null) {
                    // The returned path passes through isFileAvailable before replacing the
                    // selfie, and setSelfi then reloads the preview and restarts detection.
                    selfiImageUrl = NativeUtils.isFileAvailable(data.getStringExtra("FILE_UEL"));
                    setSelfi();
                }
            } else if (requestCode == INTENT_SEARCH) {

                // List results are told apart by their TYPE extra. Picking a city clears the
                // branch, because the branch list is filtered by city and the old branch may not
                // belong to the new one.
                if (data.getStringExtra("TYPE").toString().equals("MULTI_LOCATION_CITY")) {
                    /*City selection*/
                    isCityBranchSelected = true;
                    cityId = data.getIntExtra("ID", -1);
                    tv_multi_loc_city.setText(data.getStringExtra("NAME").toString());

                    /*Reset branch data*/
                    branchData = null;
                    tv_multi_loc_work_loc.setText("");

                } else if (data.getStringExtra("TYPE").toString().equals("MULTI_LOCATION_BRANCH")) {
                    /*Branch selection*/
                    isCityBranchSelected = true;
                    // The picked branch is built from the list extras; its coordinate strings feed
                    // setDistanceVariation and setFenceVariation.
                    branchData = new MultiLocationDefaultDataResponse().new BranchData();
                    branchData.setId(data.getIntExtra("ID", -1));
                    branchData.setName(data.getStringExtra("NAME"));
                    branchData.setLatitude(data.getStringExtra("LATITUDE"));
                    branchData.setLongitude(data.getStringExtra("LONGITUDE"));
                    tv_multi_loc_work_loc.setText(branchData.getName());
                }
                // Distance and fence are recomputed after either pick; with the branch cleared
                // they fall back to the session's own coordinates.
                setDistanceVariation();
                setFenceVariation();
            }
        }
    }

    @Override
    public void onSelect(DialogInterface dialog, int position) {

    }

    /**
     * Shows the location block only when the chosen attendance reason allows checking in outside
     * the geofence, and the base address row only when the session has a non-empty base address.
     */
    private void setGeofenseLocationAddress() {
        if (checkAllowOutsideGeoFenseEnabled()) {
            ll_location_parent.setVisibility(View.VISIBLE);
            if (mSession != null && !mSession.getBaseAddress().equals(""))
            {
                ll_base_location_address.setVisibility(View.VISIBLE);
                tv_base_location_details.setText(mSession.getBaseAddress());
            }else {
                ll_base_location_address.setVisibility(View.GONE);
            }
        } else {
            ll_location_parent.setVisibility(View.GONE);
        }
    }

    private void callValidate() {
        // The clock is reread and the title, shift, late and early reason rules are rerun, so a
        // check-in that became late while the screen was open now requires its reason before the
        // checks below.
        calendarNow = Calendar.getInstance();
        NativeUtils.ErrorLog("checkIn", calendarNow.getTime().toString());
        setTitle();
        setShiftSession();
        setCheckInReason();
        setCheckOutReason();

        // The outside-geofence confirmation is needed only when the user is outside the fence and
        // the chosen reason allows it.
        boolean isOutsideGeofenseApplicable = checkAllowOutsideGeoFenseEnabled();
        boolean isGeofenceWordingEnable = false;
        if (geoFenceFlag && checkAllowOutsideGeoFenseEnabled()) {
            isGeofenceWordingEnable = true;
        }

        boolean isEarlyCheckIn = checkIsEarlyCheckIn();

        // Rules are checked in order and only the first failure is reported. Outside the fence
        // without allowance blocks with the radius text, for example an allowed distance of 2500
        // reads "2 km".
        if (geoFenceFlag && !isOutsideGeofenseApplicable) {
            /*Geo Fence failed*/
            commonHepAlert(LangUtils.getLangData("near_location_assigned") + " " +
                    getDistance(mSession.getAllowedDistanceVariation()) + " " +
                    LangUtils.getLangData("radius_assigned_location"));
        } else if (((pageFrom.contains("check_in") && mSession.getCheckInSelfieFlag() == 1) ||
                (pageFrom.contains("check_out") && mSession.getCheckOutSelfieFlag() == 1)) &&
                selfiImageUrl.equals("")) {
            /*Image mandatory*/
            commonHepAlert(LangUtils.getLangData("image_mandatory"));
        } else if (dashboard.getAddShiftOnCheckInFlag() == 1 && pageFrom.contains("check_in") && shiftSelectionPosition < 0) {
            commonHepAlert(getString(R.string.str_pls_select_shift));
        } else if (dashboard.getAddShiftOnCheckInFlag() == 1 && pageFrom.contains("check_in") && isEarlyCheckIn) {
            commonHepAlert(getString(R.string.str_early_check_in_alert));
        } else if (mReasonList.size() > 0 && attendanceTypePosition < 0 && pageFrom.contains("check_in")) {
            commonHepAlert(LangUtils.getLangData("select_attendance_type"));
        } else if (isMultiLocationEnabled && mSession.getMultilocationIsAllOutlet() == 1 && cityId <= 0) {
            commonHepAlert(getString(R.string.str_multi_loc_city));
        } else if (isMultiLocationEnabled && branchData == null) {
            commonHepAlert(getString(R.string.str_multi_loc_branch));
        } else if (!workFromHomeFlowFlag && mSession.getGpsTagFlag() == 1 && latitude == 0 && longitude == 0) {
            commonHepAlert(LangUtils.getLangData("unable_fetch_location"));
        } else if (checkInReason && NativeUtils.isEmptyText(et_reason_late_check_in)) {
            commonHepAlert(LangUtils.getLangData("enter_reason_late_check_in"));
        } else if (checkInReason && NativeUtils.getText(et_reason_late_check_in).length() < 3) {
            commonHepAlert(LangUtils.getLangData("reason_late_check_in_atleast"));
        } else if (checkOutReason && NativeUtils.isEmptyText(et_reason_early_check_out)) {
            commonHepAlert(LangUtils.getLangData("doing_early_check_out"));
        } else if (checkOutReason && NativeUtils.getText(et_reason_early_check_out).length() < 3) {
            commonHepAlert(LangUtils.getLangData("reason_early_check_out"));
        } else if (distanceReasonFlag && NativeUtils.isEmptyText(et_reason_location)) {
            commonHepAlert(LangUtils.getLangData("enter_reason_location_mismatch"));
        } else if (distanceReasonFlag && NativeUtils.getText(et_reason_location).length() < 3) {
            commonHepAlert(LangUtils.getLangData("reason_location_mismatch_atleast"));
        } else if (pageFrom.contains("check_in") && (mSession.getCheckInSelfieFlag() == 1 &&
                (LanvitiaApplication.lanvitiaSessionManager.getFaceDetection() == 1 || LanvitiaApplication.lanvitiaSessionManager.getLogoDetection() == 1) && !isProfileDetected)) {
            commonHepAlert(LangUtils.getLangData("wait_profile_verified"));
        } else if (pageFrom.contains("check_out") && (mSession.getCheckOutSelfieFlag() == 1 &&
                (LanvitiaApplication.lanvitiaSessionManager.getFaceDetection() == 1 || LanvitiaApplication.lanvitiaSessionManager.getLogoDetection() == 1) && !isProfileDetected)) {
            commonHepAlert(LangUtils.getLangData("wait_profile_verified"));
        } else if (sessionReasonMandatory && NativeUtils.getText(et_reason_session).length() < 3) {
            commonHepAlert(dashboard.getSessionMandatoryReason());
        } else {
            // The early-checkout confirmation takes precedence over the outside-geofence one; Yes
            // in either continues to the overtime step, and No leaves the screen unchanged.
            if (checkOutReason) {
                NativeUtils.callNativeAlert(CheckInActivity.this, null, "",
                        String.format(LangUtils.getLangData("session_end_check_out_early"),
                                NativeUtils.getTimeFromDateTime(mSession.getCheckOutTime())), true, getString(R.string.yes), getString(R.string.no), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                dialog.dismiss();
                                callOverTime();
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
            } else if (isGeofenceWordingEnable) {
                NativeUtils.callNativeAlert(CheckInActivity.this, null, "",
                        allowCheckinOutsideGeofenceMessage, true, getString(R.string.yes), getString(R.string.no), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                dialog.dismiss();
                                callOverTime();
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
            } else {
                callOverTime();
            }
        }
    }

    private void setMultiLocationView() {
        if (isForSession) {
            // Session mode never uses multi-location: the selection is cleared and both fields are
            // hidden.
            isMultiLocationEnabled = false;
            isCityBranchSelected = false;
            branchData = null;
            cityId = -1;
            ll_multi_loc_city.setVisibility(View.GONE);
            ll_multi_loc_work_loc.setVisibility(View.GONE);
            return;
        }

        // The work-from-home flow disables multi-location in the same way, since no location
        // comparison applies.
        if (workFromHomeFlowFlag) {
            isMultiLocationEnabled = false;
            isCityBranchSelected = false;
            branchData = null;
            cityId = -1;
            ll_multi_loc_city.setVisibility(View.GONE);
            ll_multi_loc_work_loc.setVisibility(View.GONE);
            return;
        }

        // These page checks use equals, so only exact "check_in" or "check_out" values can enable
        // multi-location.
        if (pageFrom.equals("check_in") && mSession.getMultilocationCheckinFlag() == 1) {
            isMultiLocationEnabled = true;
            ll_multi_loc_work_loc.setVisibility(View.VISIBLE);

            if (mSession.getMultilocationIsAllOutlet() == 1) {
                ll_multi_loc_city.setVisibility(View.VISIBLE);
            } else {
                ll_multi_loc_city.setVisibility(View.GONE);
                isCityBranchSelected = false;
                cityId = -1;
            }

        } else if (pageFrom.equals("check_out") && mSession.getMultilocationCheckoutFlag() == 1) {
            isMultiLocationEnabled = true;
            ll_multi_loc_work_loc.setVisibility(View.VISIBLE);

            if (mSession.getMultilocationIsAllOutlet() == 1) {
                ll_multi_loc_city.setVisibility(View.VISIBLE);
            } else {
                ll_multi_loc_city.setVisibility(View.GONE);
                isCityBranchSelected = false;
                cityId = -1;
            }

        } else {
            isMultiLocationEnabled = false;
            isCityBranchSelected = false;
            branchData = null;
            cityId = -1;
            ll_multi_loc_city.setVisibility(View.GONE);
            ll_multi_loc_work_loc.setVisibility(View.GONE);
        }

        // A second pass decides visibility alone: with the field-visible flag other than 1 both
        // rows are hidden, yet isMultiLocationEnabled stays true, so a branch is still required
        // and only the default-data reply can supply it.
        if (isMultiLocationEnabled && mSession.getMultilocationFieldVisibleFlag() == 1) {
            ll_multi_loc_work_loc.setVisibility(View.VISIBLE);

            if (mSession.getMultilocationIsAllOutlet() == 1) {
                ll_multi_loc_city.setVisibility(View.VISIBLE);
            }
        } else {
            ll_multi_loc_city.setVisibility(View.GONE);
            ll_multi_loc_work_loc.setVisibility(View.GONE);
        }

    }

    private void callMultiLocationDefaultData() {
        // Runs only in regular mode with multi-location on. When a location rule applies and there
        // is no fix yet (both coordinates zero) it waits, and onLocationResponse calls it again
        // once a fix arrives.
        if (!isForSession && isMultiLocationEnabled) {
            if (mSession.getGpsTagFlag() == 1 ||
                    mSession.getGeoFenceFlag() == 1 ||
                    mSession.getDistanceVariationFlag() == 1) {
                /*Location Access Needed*/
                if (latitude != 0 || longitude != 0) {
                    callMultiLocationDefaultDataApi(mSession.getMultilocationIsAllOutlet(),
                            String.valueOf(latitude),
                            String.valueOf(longitude));
                }

            } else {
                /*Location Access Not Needed*/
                callMultiLocationDefaultDataApi(mSession.getMultilocationIsAllOutlet(), null, null);
            }
        }
    }

    /**
     * The request carries is_all_outlet, and the coordinates under "lat" and "lang" only when both
     * are given.
     */
    private void callMultiLocationDefaultDataApi(Integer
                                                         is_all_outlet, String latitude, String longitude) {
        JSONObject jsonRequestAtn = new JSONObject();
        try {
            jsonRequestAtn.put("is_all_outlet", is_all_outlet);
            if (latitude != null && longitude != null) {
                jsonRequestAtn.put("lat", latitude);
                jsonRequestAtn.put("lang", longitude);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostDataMssAttend("api/multilocation_default_data", jsonRequestAtn,
                false, false);
    }

    /**
     * With an overtime popup due, the dialog shows the extra time and the user's checkbox sets
     * overTimeApplyFlag (1 means apply); either way the submission continues.
     */
    private void callOverTime() {

        if (overTimePopUp) {
            // The seconds are turned into milliseconds for the duration text, for example 5400 s
            // becomes 5400000 ms.
            OverTimeDialog overTimeDialog = new OverTimeDialog(this, ProjectUtils.getDurationInTimeString(otExtraTimeInSec * 1000),
                    overTimeType, LanvitiaSessionManager.lanvitiaSessionManager.getOvertimeData().getHolidayOrWeekoffFlag(), true, (dialog, checkBoxValue) -> {
                dialog.dismiss();
                overTimeApplyFlag = checkBoxValue == 1 ? true : false;
                submitCheckInOut();
            });
            overTimeDialog.show();
        } else {
            submitCheckInOut();
        }
    }

    private void submitCheckInOut() {
        // The loader is shown before any address lookup and stays up through the chain, each path
        // of which ends in callCheckInOut.
        if (NetworkConnectivity.checkNow(CheckInActivity.this)) {
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(CheckInActivity.this, false);
            if (locationFlag) {
                // A reverse-geocode flag of 1 starts the lookup chain; otherwise, and when no
                // location is needed, the request is sent with whatever addressJson already holds.
                if (mSession.getReverseGeocode() == 1)
                    getLocalLocationDiff();
                else
                    callCheckInOut();
            } else {
                callCheckInOut();
            }
        } else {
            NativeUtils.noInternetAlert(CheckInActivity.this);
        }
    }

    /**
     * Asks Google reverse geocoding for the current position as "lat,lng"; the reply comes back to
     * onSuccessResponse under the base URL as its api code.
     */
    private void callGeoCoder() {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("latlng", latitude + "," + longitude);
            jsonRequest.put("key", "YOUR_GOOGLE_MAPS_API_KEY");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callNPostData("https://maps.googleapis.com/", "maps/api/geocode/json", jsonRequest, true, false);
    }

    private void getLocalLocationDiff() {
        // Cached addresses are scanned in order and the first within 100 of the current fix, in
        // the same unit getDistance formats as metres, whose text parses as JSON is used; entries
        // that fail to parse are skipped.
        RoomUtilits.getLocationAddress(CheckInActivity.this, new RoomUtilits.AddressDBListener() {
            @Override
            public void addressList(List<LocationAddress> tasks) {
                for (int i = 0; i < tasks.size(); i++) {
                    LocationAddress object = tasks.get(i);
                    double diffDistance = NativeUtils.locationDistance(latitude, longitude,
                            object.getLatitude(), object.getLongitude());

                    if (diffDistance < 100) {
                        String addressLocal = object.getAddress();
                        try {
                            addressJson = new JSONObject(addressLocal);
                            locAddressFetchType = "local";
                            callCheckInOut();
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // No usable cached entry was found, so the address is requested from the server
                // next.
                getAddressLocalServer();
            }
        });
    }

    /**
     * The server lookup sends the employee reference from the stored company details with the
     * coordinates as strings; its reply continues in onSuccessResponse.
     */
    private void getAddressLocalServer() {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("employee_id", LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskcompany_details",
                    "com_lanvitia_people_deskemployee_ref_id"));
            jsonRequest.put("latitude", String.valueOf(latitude));
            jsonRequest.put("longitude", String.valueOf(longitude));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostDataMssAttend("api/get_geo_location_address", jsonRequest, true, false);
    }

    private void callCheckInOut() {
        // checkAddressJson is applied to the address object before it is placed in either request.
        NativeUtils.checkAddressJson(addressJson);
        if (pageFrom.contains("check_in")) {
            JSONObject jsonRequestAttendance = new JSONObject();
            try {
                // The work-from-home flow omits coordinates entirely, while a screen without
                // location rules sends empty strings for them.
                if (!workFromHomeFlowFlag) {
                    if (locationFlag) {
                        // The distance sent is measured from the session's base coordinates, even
                        // when a branch was chosen for the on-screen checks.
                        double diffDistance = NativeUtils.locationDistance(latitude, longitude,
                                mSession.getLatitude(), mSession.getLongitude());
                        jsonRequestAttendance.put("check_in_lat", String.valueOf(latitude));
                        jsonRequestAttendance.put("check_in_long", String.valueOf(longitude));
                        jsonRequestAttendance.put("check_in_distance_variation", String.valueOf(diffDistance));
                    } else {
                        jsonRequestAttendance.put("check_in_lat", "");
                        jsonRequestAttendance.put("check_in_long", "");
                    }
                }

                // shift_id is sent only in manual shift mode with a shift chosen and a non-empty
                // shift list.
                if (dashboard.getAddShiftOnCheckInFlag() == 1 && shiftSelectionPosition >= 0 && dashboard.getShifts().size() > 0) {
                    jsonRequestAttendance.put("shift_id", dashboard.getShifts().get(shiftSelectionPosition).getId());
                }

                // The type id always comes from the first attendance type, paired with the chosen
                // reason's id.
                if (mReasonList.size() > 0 && attendanceTypePosition >= 0) {
                    if (attendanceTypeList.size() > 0)
                        jsonRequestAttendance.put("attendance_type_id", attendanceTypeList.get(0).getAttendanceTypeId());
                    jsonRequestAttendance.put("reason_id", mReasonList.get(attendanceTypePosition).getId());
                }

                // The question answer is sent under the key defined by the stored questions
                // object.
                if (LanvitiaApplication.lanvitiaSessionManager.getCheckInQueFlag() == 1) {
                    jsonRequestAttendance.put(questions.getKey(), LanvitiaApplication.lanvitiaSessionManager.getQuestionSelection());
                }
                // Detection results are sent whenever either detection is enabled; before a
                // detection reply they are still "N".
                if ((LanvitiaApplication.lanvitiaSessionManager.getFaceDetection() == 1 || LanvitiaApplication.lanvitiaSessionManager.getLogoDetection() == 1)) {
                    jsonRequestAttendance.put("face_detection_flag", faceDetectionResultFlag);
                    jsonRequestAttendance.put("samsung_logo", logoDetectionResultFlag);
                }

                // Reason texts are sent even when their boxes were hidden or empty.
                jsonRequestAttendance.put("check_in_distance_remarks", NativeUtils.getText(et_reason_location));
                jsonRequestAttendance.put("check_in_late", NativeUtils.getText(et_reason_late_check_in));
                jsonRequestAttendance.put("check_in_address", addressJson);
                jsonRequestAttendance.put("geo_type", locAddressFetchType);
                jsonRequestAttendance.put("multilocation_checkin_flag", mSession.getMultilocationCheckinFlag());
                jsonRequestAttendance.put("multilocation_checkout_flag", mSession.getMultilocationCheckoutFlag());
                jsonRequestAttendance.put("multilocation_is_all_outlet", mSession.getMultilocationIsAllOutlet());
                // The city goes only in all-outlet mode, and the branch id whenever multi-location
                // is on; validation has already ensured a branch is set.
                if (isMultiLocationEnabled) {
                    if (mSession.getMultilocationIsAllOutlet() == 1) {
                        jsonRequestAttendance.put("checkin_city_id", cityId);
                    }
                    jsonRequestAttendance.put("checkin_branch_id", branchData.getId());
                }

                if (isForSession)
                    jsonRequestAttendance.put("session_id", mSession.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The endpoint and image_type depend on session mode; the reply is matched on the same
            // api code in onSuccessResponse.
            String url = "api/attendance";
            if (isForSession) {
                url = "api/session_check_in";
                try {
                    jsonRequestAttendance.put("image_type", "session_check_in_Selfie");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    jsonRequestAttendance.put("image_type", "check_in_Selfie");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The selfie is attached under check_in_selfie only when a path exists; otherwise the
            // request goes without a file.
            if (selfiImageUrl.equals(""))
                callPostUploadMssAttend(url, "", "", jsonRequestAttendance, false);
            else
                callPostUploadMssAttend(url, "check_in_selfie", selfiImageUrl, jsonRequestAttendance, false);

        } else {
            JSONObject jsonRequestCheckout = new JSONObject();
            try {
                if (!workFromHomeFlowFlag) {
                    if (locationFlag) {
                        double diffDistance = NativeUtils.locationDistance(latitude, longitude,
                                mSession.getLatitude(), mSession.getLongitude());
                        jsonRequestCheckout.put("check_out_lat", String.valueOf(latitude));
                        jsonRequestCheckout.put("check_out_long", String.valueOf(longitude));
                        jsonRequestCheckout.put("check_out_distance_variation", String.valueOf(diffDistance));
                    } else {
                        jsonRequestCheckout.put("check_out_lat", "");
                        jsonRequestCheckout.put("check_out_long", "");
                    }
                }
                if (LanvitiaApplication.lanvitiaSessionManager.getFaceDetection() == 1 || LanvitiaApplication.lanvitiaSessionManager.getLogoDetection() == 1) {
                    jsonRequestCheckout.put("check_out_face_detection_flag", faceDetectionResultFlag);
                    jsonRequestCheckout.put("check_out_samsung_logo", logoDetectionResultFlag);
                }
                jsonRequestCheckout.put("check_out_distance_remarks", NativeUtils.getText(et_reason_location));
                jsonRequestCheckout.put("check_out_early", NativeUtils.getText(et_reason_early_check_out));
                jsonRequestCheckout.put("check_out_address", addressJson);
                jsonRequestCheckout.put("geo_type", locAddressFetchType);
                // Checkout also reports whether the earlier check-in was made from home, read from
                // the session.
                jsonRequestCheckout.put("checked_in_work_from_home_flag", mSession.getCheckedInWorkFromHomeFlag());

                // The session reason is sent only when it is mandatory, in which case validation
                // already required at least three characters.
                if (sessionReasonMandatory)
                    jsonRequestCheckout.put("session_pending_reason", NativeUtils.getText(et_reason_session));

                // Overtime fields appear only when the user accepted it; the duration is in
                // milliseconds, for example 1800 s is sent as 1800000.
                if (overTimeApplyFlag) {
                    jsonRequestCheckout.put("overtime_flag", "y");
                    jsonRequestCheckout.put("overtime_duration", otExtraTimeInSec * 1000);
                    jsonRequestCheckout.put("minimum_duration_name", overTimeType);
                }
                jsonRequestCheckout.put("multilocation_checkin_flag", mSession.getMultilocationCheckinFlag());
                jsonRequestCheckout.put("multilocation_checkout_flag", mSession.getMultilocationCheckoutFlag());
                jsonRequestCheckout.put("multilocation_is_all_outlet", mSession.getMultilocationIsAllOutlet());
                if (isMultiLocationEnabled) {
                    if (mSession.getMultilocationIsAllOutlet() == 1) {
                        jsonRequestCheckout.put("checkout_city_id", cityId);
                    }
                    jsonRequestCheckout.put("checkout_branch_id", branchData.getId());
                }

                if (isForSession)
                    jsonRequestCheckout.put("session_id", mSession.getId());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            String url = "api/checkout";
            if (isForSession) {
                url = "api/session_check_out";
                try {
                    jsonRequestCheckout.put("image_type", "session_check_out_Selfie");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    jsonRequestCheckout.put("image_type", "check_out_Selfie");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Checkout mirrors check-in: the selfie goes under check_out_selfie only when a path
            // exists.
            if (selfiImageUrl.equals(""))
                callPostUploadMssAttend(url, "", "", jsonRequestCheckout, false);
            else
                callPostUploadMssAttend(url, "check_out_selfie", selfiImageUrl, jsonRequestCheckout, false);
        }
        // The dashboard update flag is raised as soon as the request is dispatched, before its
        // reply arrives.
        LanvitiaSessionManager.dashboardUpdateFlag = true;
    }

    /**
     * Values above 1000 are shown as whole kilometres with the fraction dropped, for example 1999
     * gives "1 km"; exactly 1000 gives "1000 m", and 999.9 gives "999 m".
     */
    private String getDistance(double distance) {
        if (distance > 1000)
            return (int) (distance / 1000) + " km";
        else
            return (int) distance + " m";
    }

    private void setAttendanceType() {
        // The attendance-type row is shown only on check-in pages with reasons to choose, matching
        // the validation rule.
        if (mReasonList.size() > 0 && pageFrom.contains("check_in"))
            ll_attendance_type.setVisibility(View.VISIBLE);
        else
            ll_attendance_type.setVisibility(View.GONE);
    }

    /**
     * In manual shift mode the fixed check-in row is replaced by the shift picker. The first shift
     * marked "1" is preselected, and its times overwrite the dashboard and session times so the
     * late and early rules follow it; with none marked the position stays -1 and the picker must
     * be used.
     */
    private void setShiftManualSelection() {
        if (dashboard != null) {
            /*Manual Shift Selection*/
            boolean isPageFromCheckIn = false;
            if (pageFrom.contains("check_in"))
                isPageFromCheckIn = true;

            if (isPageFromCheckIn && dashboard.getAddShiftOnCheckInFlag() == 1) {
                ll_check_in.setVisibility(View.GONE);
                ll_shift_selection.setVisibility(View.VISIBLE);

                if (dashboard.getShifts().size() > 0) {
                    for (int i = 0; i < dashboard.getShifts().size(); i++) {
                        if (dashboard.getShifts().get(i).getSelected().equals("1")) {
                            shiftSelectionPosition = i;
                            ll_shift_duration_selection.setVisibility(View.VISIBLE);
                            tv_shift_selection_name.setText(dashboard.getShifts().get(i).getName());
                            dashboard.setStartTime(dashboard.getShifts().get(i).getStartTime());
                            dashboard.setEndTime(dashboard.getShifts().get(i).getEndTime());
                            mSession.setCheckInTime(dashboard.getShifts().get(i).getStartTime());
                            mSession.setCheckOutTime(dashboard.getShifts().get(i).getEndTime());
                            mSession.setEarlyGraceTime(dashboard.getShifts().get(i).getGraceTimeForEarlyCheckIn());
                            tv_shift_duration_selection_name.setText(dashboard.getShifts().get(i).getShiftTime());
                            break;
                        }
                    }
                } else {
                    ll_shift_duration_selection.setVisibility(View.GONE);
                }
            } else {
                ll_shift_selection.setVisibility(View.GONE);
                ll_shift_duration_selection.setVisibility(View.GONE);
            }
        } else {
            ll_shift_selection.setVisibility(View.GONE);
            ll_shift_duration_selection.setVisibility(View.GONE);
        }
    }

    /**
     * A late reason is required only on a check-in page when ProjectUtils judges the time as after
     * the check-in time and the session's late-reason flag is 1.
     */
    private void setCheckInReason() {
        boolean isPageCheckIn = false;
        if (pageFrom.contains("check_in"))
            isPageCheckIn = true;

        if (isPageCheckIn && ProjectUtils.checkCheckInTime(mSession, calendarNow).equals("AFTER")) {
            if (mSession.getLateCheckinReasonFlag() == 1) {
                checkInReason = true;
                ll_reason_late_check_in.setVisibility(View.VISIBLE);
            } else {
                checkInReason = false;
                ll_reason_late_check_in.setVisibility(View.GONE);
            }
        } else {
            checkInReason = false;
            ll_reason_late_check_in.setVisibility(View.GONE);
        }
    }

    private void setSessionReason() {
        // The mandatory flag is stored separately from visibility, so it applies even when the
        // reason row is hidden.
        sessionReasonMandatory = (dashboard.getSessionReasonMandatoryFlag() == 1);
        if (dashboard != null) {
            if (dashboard.getSessionReasonFlag() == 1) {
                ll_reason_session.setVisibility(View.VISIBLE);
                tv_session_reason_header.setText(dashboard.getSessionReasonHeading());
                et_reason_session.setHint(dashboard.getSessionReasonPlaceholder());
            } else {
                ll_reason_session.setVisibility(View.GONE);
            }
        } else {
            ll_reason_session.setVisibility(View.GONE);
        }
    }

    /**
     * An early reason is required only on a checkout page judged as before the checkout time and
     * when the session's early-reason flag is 1.
     */
    private void setCheckOutReason() {
        boolean isPageCheckOut = false;
        if (pageFrom.contains("check_out"))
            isPageCheckOut = true;

        if (isPageCheckOut && ProjectUtils.checkCheckOutTime(mSession, calendarNow).equals("BEFORE")) {
            if (mSession.getEarlyCheckOutReasonFlag() == 1) {
                checkOutReason = true;
                ll_reason_early_check_out.setVisibility(View.VISIBLE);
            } else {
                checkOutReason = false;
                ll_reason_early_check_out.setVisibility(View.GONE);
            }
        } else {
            checkOutReason = false;
            ll_reason_early_check_out.setVisibility(View.GONE);
        }
    }

    /**
     * Used only by the manual shift rule in callValidate, where a check-in before the shift start
     * is refused.
     */
    private boolean checkIsEarlyCheckIn() {
        if (pageFrom.contains("check_in") && ProjectUtils.checkCheckInTime(mSession, calendarNow).equals("BEFORE"))
            return true;
        else
            return false;
    }

    /**
     * Overtime is offered only on checkout with overtime on, create-on-checkout set and the user
     * checked in. Values are copied only when the result has the OverTimePopUp key; otherwise the
     * field keeps its earlier value.
     */
    private void setOverTimePopup() {
        if (pageFrom.contains("check_out") && LanvitiaSessionManager.lanvitiaSessionManager.getOvertimeFlag() == 1
                && LanvitiaSessionManager.lanvitiaSessionManager.getOvertimeData().getCreateOnCheckout() == 1
                && mSession.getCheckedInflag() == 1) {

            HashMap<String, Object> popupData = ProjectUtils.checkOverTimePopUp(dashboard.getStartTime(),
                    dashboard.getEndTime(), mSession.getCheckedInTime(), LanvitiaConstant.commonFormat.format(calendarNow.getTime()),
                    LanvitiaSessionManager.lanvitiaSessionManager.getOvertimeData(), true);
            if (popupData.containsKey("OverTimePopUp")) {
                overTimePopUp = (boolean) popupData.get("OverTimePopUp");
                otExtraTimeInSec = (long) popupData.get("OverTimeExtra");
                overTimeType = (String) popupData.get("OverTimeType");
            }
        } else {
            overTimePopUp = false;
        }
    }

    /**
     * The null check guards unboxing, and only a value of exactly 1 allows checking in outside the
     * geofence.
     */
    private boolean checkAllowOutsideGeoFenseEnabled() {
        if (allowCheckinOutsideGeofence != null && allowCheckinOutsideGeofence == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Measures the current fix against the branch when one is set, otherwise against the session
     * base. With an allowed variation of 300 and a distance of 450.2 the label reads "> 450 m" and
     * the reason box depends on the side's remark flag; a blank coordinate leaves the flags as
     * they were.
     */
    private void setDistanceVariation() {
        // The local latitude and longitude are the reference point, while this.latitude and
        // this.longitude are the current fix.
        if (mSession.getDistanceVariationFlag() == 1 && !workFromHomeFlowFlag) {
            String latitude, longitude;
            if (branchData != null) {
                latitude = branchData.getLatitude();
                longitude = branchData.getLongitude();
            } else {
                latitude = mSession.getLatitude();
                longitude = mSession.getLongitude();
            }

            if (!latitude.equals("") && !longitude.equals("")) {
                double dd = NativeUtils.locationDistance(this.latitude, this.longitude,
                        latitude, longitude);
                if (dd > mSession.getAllowedDistanceVariation()) {
                    tv_gps_tag_distance.setVisibility(View.VISIBLE);
                    tv_gps_tag_distance.setText("> " + getDistance(dd));

                    boolean isPageCheckIn = false;
                    if (pageFrom.contains("check_in"))
                        isPageCheckIn = true;

                    if (isPageCheckIn) {

                        // On check-in the location reason is dropped when the chosen reason allows
                        // checking in outside the geofence, since that case is confirmed by dialog
                        // instead.
                        if (mSession.getDistanceVariationCheckInRemarkFlag() == 1 && !checkAllowOutsideGeoFenseEnabled()) {
                            distanceReasonFlag = true;
                            ll_reason_location.setVisibility(View.VISIBLE);
                        } else {
                            distanceReasonFlag = false;
                            ll_reason_location.setVisibility(View.GONE);
                        }

                    } else {
                        if (mSession.getDistanceVariationCheckOutRemarkFlag() == 1) {
                            distanceReasonFlag = true;
                            ll_reason_location.setVisibility(View.VISIBLE);
                        } else {
                            distanceReasonFlag = false;
                            ll_reason_location.setVisibility(View.GONE);
                        }
                    }

                } else {
                    tv_gps_tag_distance.setVisibility(View.VISIBLE);
                    distanceReasonFlag = false;
                    tv_gps_tag_distance.setText("< " + getDistance(dd));
                    ll_reason_location.setVisibility(View.GONE);
                }
            }
        } else {
            distanceReasonFlag = false;
            tv_gps_tag_distance.setVisibility(View.GONE);
            ll_reason_location.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same reference point and radius as the distance check and writes the same label;
     * geoFenceFlag true means outside, which callValidate blocks unless the reason allows it.
     */
    private void setFenceVariation() {
        if (mSession.getGeoFenceFlag() == 1 && !workFromHomeFlowFlag) {
            String latitude, longitude;
            if (branchData != null) {
                latitude = this.branchData.getLatitude();
                longitude = this.branchData.getLongitude();
            } else {
                latitude = mSession.getLatitude();
                longitude = mSession.getLongitude();
            }

            if (!latitude.equals("") && !longitude.equals("")) {
                double dd = NativeUtils.locationDistance(this.latitude, this.longitude,
                        latitude, longitude);

                if (dd > mSession.getAllowedDistanceVariation()) {
                    tv_gps_tag_distance.setVisibility(View.VISIBLE);
                    tv_gps_tag_distance.setText("> " + getDistance(dd));
                    geoFenceFlag = true;
                } else {
                    tv_gps_tag_distance.setVisibility(View.VISIBLE);
                    tv_gps_tag_distance.setText("< " + getDistance(dd));
                    geoFenceFlag = false;
                }
            }
        } else {
            geoFenceFlag = false;
        }
    }

    /**
     * Only ever sets the flag: a session check-in needs both the dashboard flag and the session's
     * work-from-home flag, a regular check-in only the dashboard flag, and a checkout the session
     * flag; showSession is where it can become false again.
     */
    private void setWorkFromHomeFlow() {
        if (isForSession && pageFrom.contains("check_in") &&
                dashboard.getWorkFromHomeFlag() == 1 &&
                mSession.getCheckedInWorkFromHomeFlag() == 1) {
            workFromHomeFlowFlag = true;
        } else if (!isForSession && pageFrom.contains("check_in") &&
                dashboard.getWorkFromHomeFlag() == 1) {
            workFromHomeFlowFlag = true;
        } else if (pageFrom.contains("check_out") &&
                dashboard.getWorkFromHomeFlag() == 1 &&
                mSession.getCheckedInWorkFromHomeFlag() == 1) {
            workFromHomeFlowFlag = true;
        }
    }

    /**
     * locationFlag turns on when any location rule applies outside the work-from-home flow. The
     * top block is hidden only when neither a selfie nor a location is needed, and rl_top becomes
     * INVISIBLE so it keeps its space.
     */
    private void setGpsTagAndFence() {
        if (!workFromHomeFlowFlag && (mSession.getGpsTagFlag() == 1 || mSession.getGeoFenceFlag() == 1 ||
                mSession.getDistanceVariationFlag() == 1)) {
            locationFlag = true;
            ll_map.setVisibility(View.VISIBLE);
            tv_map_refresh.setVisibility(View.VISIBLE);
        } else {
            locationFlag = false;
            ll_map.setVisibility(View.GONE);
            tv_map_refresh.setVisibility(View.GONE);
        }

        if (((pageFrom.contains("check_in") && mSession.getCheckInSelfieFlag() == 0) ||
                (pageFrom.contains("check_out") && mSession.getCheckOutSelfieFlag() == 0))
                && !locationFlag) {
            rl_top_parent.setVisibility(View.GONE);
        } else {
            rl_top_parent.setVisibility(View.VISIBLE);
        }

        if ((pageFrom.contains("check_in") && mSession.getCheckInSelfieFlag() == 1) ||
                (pageFrom.contains("check_out") && mSession.getCheckOutSelfieFlag() == 1)) {
            rl_selfi_image.setVisibility(View.VISIBLE);
        } else {
            rl_selfi_image.setVisibility(View.GONE);
        }

        if (!locationFlag) {
            rl_top.setVisibility(View.INVISIBLE);
        } else {
            rl_top.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Clears earlier markers, places one marker at the current coordinates and zooms to level 15.
     */
    private void setMapLocation() {
        if (mMap != null) {
            LatLng currentLocation = new LatLng(latitude, longitude);
            mMap.clear();
            mMap.addMarker(new MarkerOptions().position(currentLocation).title("Your Current Location"));
            mMap.moveCamera(CameraUpdateFactory.newLatLng(currentLocation));
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            mMap.animateCamera(CameraUpdateFactory.zoomTo(15));
        }
    }

    /**
     * Shows the selfie preview when the current side needs one and restarts detection whenever
     * face or logo detection is enabled; both detection branches run the same call.
     */
    private void setSelfi() {
        if ((pageFrom.contains("check_in") && mSession.getCheckInSelfieFlag() == 1) ||
                (pageFrom.contains("check_out") && mSession.getCheckOutSelfieFlag() == 1)) {
            rl_selfi_image.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(CheckInActivity.this, iv_selfi_image, selfiImageUrl, false, false);
            if ((LanvitiaApplication.lanvitiaSessionManager.getFaceDetection() == 1 || LanvitiaApplication.lanvitiaSessionManager.getLogoDetection() == 1)
                    && pageFrom.contains("check_in")) {
                callImageProgress();
            } else if ((LanvitiaApplication.lanvitiaSessionManager.getFaceDetection() == 1 || LanvitiaApplication.lanvitiaSessionManager.getLogoDetection() == 1)
                    && pageFrom.contains("check_out")) {
                callImageProgress();
            }
        } else {
            rl_selfi_image.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the shift name and times or the open-shift text; on checkout it adds the worked
     * duration and the range from the checked-in time to now.
     */
    private void setShiftSession() {
        ll_check_in.setVisibility(View.VISIBLE);

        if (pageFrom.contains("check_in") && dashboard.getAddShiftOnCheckInFlag() == 1) {
            ll_check_in.setVisibility(View.GONE);
        }

        tv_shift_name.setText(dashboard.getShiftName());
        if (mSession.getOpenShiftFlag() == 1) {
            tv_shift_duration.setText(mSession.getOpenShiftText());
        } else {
            tv_shift_duration.setText("(" + NativeUtils.getTimeFromDateTime(dashboard.getStartTime()) + "-" +
                    NativeUtils.getTimeFromDateTime(dashboard.getEndTime()) + ")");
        }

        if (pageFrom.contains("check_in")) {
            ll_check_out.setVisibility(View.GONE);
        } else {
            ll_check_out.setVisibility(View.VISIBLE);
            tv_work_duration.setText(ProjectUtils.checkInOutDuration(calendarNow, mSession));

            tv_check_in_out_time.setText(NativeUtils.getDateTimeFromDateTime(mSession.getCheckedInTime()) + "-" +
                    NativeUtils.getDateTimeFromDateTime(LanvitiaConstant.commonFormat.format(calendarNow.getTime())));
        }
    }

    /**
     * A checked-in user sees the checkout heading, coloured session_time_out when it is before
     * checkout; otherwise the check-in heading, with session_time_out when past the check-in time.
     * The button label uses an exact match on "check_in".
     */
    private void setTitle() {
        if (mSession.getCheckedInflag() == 1) {
            tv_header_title.setText(LangUtils.getLangData("check_out_time"));
            if (ProjectUtils.checkCheckOutTime(mSession, calendarNow).contains("BEFORE"))
                tv_header_time.setTextColor(ContextCompat.getColor(this, R.color.session_time_out));
            else
                tv_header_time.setTextColor(ContextCompat.getColor(this, R.color.session_time_in));
        } else {
            tv_header_title.setText(LangUtils.getLangData("check_in_time"));
            if (ProjectUtils.checkCheckInTime(mSession, calendarNow).contains("AFTER"))
                tv_header_time.setTextColor(ContextCompat.getColor(this, R.color.session_time_out));
            else
                tv_header_time.setTextColor(ContextCompat.getColor(this, R.color.session_time_in));
        }
        tv_header_time.setText(NativeUtils.getTimeFromCalendar(calendarNow));

        if (pageFrom.equals("check_in"))
            tv_submit.setText(LangUtils.getLangData("check_in"));
        else
            tv_submit.setText(LangUtils.getLangData("check_out"));
    }

    /**
     * Picking an attendance reason can change the whole flow: in regular check-in with work from
     * home available and not already used, a work-from-home reason stops location updates and
     * disables the location rules, while switching back restarts location access and the map.
     */
    private void showSession() {
        List<ListDialogResponse> list = mReasonList;
        mListDialog = new ListDialog(this,
                getString(R.string.act_checkin_sel_attendance_type), list,
                new DialogCallBackClickListener() {
                    @Override
                    public void onSelect(DialogInterface dialog, int position) {
                        mListDialog.closeDialog();
                        if (!isForSession) {
                            if (pageFrom.contains("check_in") && dashboard.getWorkFromHomeFlag() == 1 &&
                                    mSession.getCheckedInWorkFromHomeFlag() == 0) {
                                boolean isIntialWorkFromHome = workFromHomeFlowFlag;

                                if (!workFromHomeFlowFlag
                                        && list.get(position).getWorkFromHomeFlag() == 1) {
                                    if (callLocationMain()) {
                                        stopLocationUpdates();
                                    }
                                }

                                workFromHomeFlowFlag = list.get(position).getWorkFromHomeFlag() == 1;
                                setGpsTagAndFence();
                                if (isIntialWorkFromHome
                                        && list.get(position).getWorkFromHomeFlag() == 0) {
                                    initLocationAccess();
                                    onResume();
                                }
                                setFenceVariation();
                            }
                        }

                        // The geofence allowance is read before the distance recheck, because the
                        // check-in location reason depends on it.
                        allowCheckinOutsideGeofence = mReasonList.get(position).getAllow_checkin_outside_geofence();
                        setDistanceVariation();
                        // Multi-location is recomputed, since the work-from-home choice may have
                        // turned it on or off.
                        setMultiLocationView();
                        /*Call Default Multi Location API*/
                        callMultiLocationDefaultData();

                        // The bounds check guards the position before it becomes the selected
                        // reason and its name is shown.
                        if (mReasonList.size() > position) {
                            attendanceTypePosition = position;
                            tv_attendance_type.setText(mReasonList.get(position).getName());
                            navigateCursor();
                        }
                    }
                });
        mListDialog.show();
    }

    /**
     * Picking a shift sets its position and copies its start, end and early grace times into the
     * dashboard and session, exactly as the preselection does.
     */
    private void showManualShiftSelection() {
        mListDialog = new ListDialog(this,
                getString(R.string.str_select_shift), dashboard.getShifts(),
                new DialogCallBackClickListener() {
                    @Override
                    public void onSelect(DialogInterface dialog, int position) {
                        mListDialog.closeDialog();
                        shiftSelectionPosition = position;
                        ll_shift_duration_selection.setVisibility(View.VISIBLE);
                        tv_shift_selection_name.setText(dashboard.getShifts().get(position).getName());
                        dashboard.setStartTime(dashboard.getShifts().get(position).getStartTime());
                        dashboard.setEndTime(dashboard.getShifts().get(position).getEndTime());
                        mSession.setCheckInTime(dashboard.getShifts().get(position).getStartTime());
                        mSession.setCheckOutTime(dashboard.getShifts().get(position).getEndTime());
                        mSession.setEarlyGraceTime(dashboard.getShifts().get(position).getGraceTimeForEarlyCheckIn());
                        tv_shift_duration_selection_name.setText(dashboard.getShifts().get(position).getShiftTime());

                        // The late-reason rule is rerun because the session's check-in time has
                        // just changed.
                        setCheckInReason();
                    }
                });
        mListDialog.show();
    }

    /**
     * Focuses the first visible, empty reason box for the exact page type, falling back to the
     * location reason, and opens the keyboard 200 ms later once focus has settled.
     */
    private void navigateCursor() {
        if (pageFrom.equals("check_in")) {
            if (et_reason_late_check_in.isShown() && NativeUtils.getText(et_reason_late_check_in).equals("")) {
                et_reason_late_check_in.requestFocus();
                et_reason_late_check_in.setCursorVisible(true);
                et_reason_late_check_in.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et_reason_late_check_in, 0);
                    }
                }, 200);
            } else if (et_reason_location.isShown()) {
                et_reason_location.requestFocus();
                et_reason_location.setCursorVisible(true);
                et_reason_location.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et_reason_location, 0);
                    }
                }, 200);
            }
        } else if (pageFrom.equals("check_out")) {
            if (et_reason_early_check_out.isShown() && NativeUtils.getText(et_reason_early_check_out).equals("")) {
                et_reason_early_check_out.requestFocus();
                et_reason_early_check_out.setCursorVisible(true);
                et_reason_early_check_out.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et_reason_early_check_out, 0);
                    }
                }, 200);
            } else if (et_reason_location.isShown()) {
                et_reason_location.requestFocus();
                et_reason_location.setCursorVisible(true);
                et_reason_location.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et_reason_location, 0);
                    }
                }, 200);
            }
        }
    }

    /**
     * Uploads the selfie for face and logo detection. isProfileDetected is reset first so
     * submission waits, and it becomes true on success, on a false status, on failure or on an
     * exception; when checkInternet fails nothing is sent.
     */
    private void callImageProgress() {
        if (checkInternet("api/face_detection", false)) {
            isProfileDetected = false;
            tv_img_process_result.setVisibility(View.GONE);
            tv_img_logo_result.setVisibility(View.GONE);

            pb_img_progress.setVisibility(View.VISIBLE);
            ll_img_progress.setVisibility(View.VISIBLE);
            tv_img_process_result.setText("");
            tv_img_logo_result.setText("");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("NO_DELETE", "NO_DELETE");
                jsonObject.put("image_type", "face_detection");
                if (!isForSession) {
                    // In regular mode the selfie restriction count and the side are also sent;
                    // session mode sends neither.
                    jsonObject.put("selfie_restriction_count", mSession.getSelfieCountLimit());
                    jsonObject.put("attendance_type", pageFrom.contains("check_in") ? "checkin" : "checkout");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                dataHelper.postEnUploadMss("attend", new String[]{"api/face_detection"},
                        "check_in_selfie", selfiImageUrl, jsonObject, null, new LanvitiaDataCallback() {
                            @Override
                            public void onSuccess(String dataResponse) {
                                FaceDetectionResponse succesResult = new Gson()
                                        .fromJson(NativeUtils.getJsonReader(dataResponse), FaceDetectionResponse.class);
                                if (succesResult != null) {
                                    if (succesResult.getStatus()) {
                                        isProfileDetected = true;
                                        tv_img_process_result.setVisibility(View.VISIBLE);
                                        tv_img_logo_result.setVisibility(View.VISIBLE);
                                        pb_img_progress.setVisibility(View.GONE);
                                        tv_img_process_result.setText(succesResult.getLabelMessage());
                                        tv_img_logo_result.setText(succesResult.getLogoLabelMessage());
                                        logoDetectionResultFlag = succesResult.getLogoFlag();
                                        faceDetectionResultFlag = succesResult.getSimilarity();

                                        // Server flags control the screen: a retake-disable of 1
                                        // hides the retake button, and a check-in enable of 0
                                        // hides the submit button.
                                        if (succesResult.getRetakeDisableFlag() == 1)
                                            iv_camera_retake.setVisibility(View.INVISIBLE);
                                        else
                                            iv_camera_retake.setVisibility(View.VISIBLE);

                                        if (succesResult.getCheckInEnableFlag() == 0)
                                            tv_submit.setVisibility(View.INVISIBLE);
                                        else
                                            tv_submit.setVisibility(View.VISIBLE);

                                        // With a prompt flag of 1 an alert shows the server
                                        // message; its button reads "Ok" when retake is disabled,
                                        // and otherwise "Retry", which reopens the front camera.
                                        if (succesResult.getPopUpPromptFlag() == 1) {
                                            NativeUtils.callNativeAlert(CheckInActivity.this, null, "",
                                                    succesResult.getPopUpPromptMessage(), true,
                                                    succesResult.getRetakeDisableFlag() == 1 ? "Ok" : "Retry", "", new NativeDialogClickListener() {
                                                        @Override
                                                        public void onPositive(DialogInterface dialog) {
                                                            dialog.dismiss();
                                                            if (succesResult.getRetakeDisableFlag() == 0) {
                                                                Intent intent = new Intent(CheckInActivity.this, CameraActivity.class);
                                                                intent.putExtra("FROM", pageFrom + "_selfi");
                                                                intent.putExtra("IS_FRONT", true);
                                                                intent.putExtra("IS_HUMAN_IMAGE", true);
                                                                startActivityForResult(intent, INTENT_CAMERA);
                                                            }
                                                        }

                                                        @Override
                                                        public void onNegative(DialogInterface dialog) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                        }

                                        // Each result text gets one colour when its flag is "Y"
                                        // and the other colour for any other value.
                                        if (succesResult.getSimilarity().equals("Y"))
                                            tv_img_process_result.setTextColor(ContextCompat.getColor(CheckInActivity.this, R.color.c31a248));
                                        else
                                            tv_img_process_result.setTextColor(ContextCompat.getColor(CheckInActivity.this, R.color.cff5300));

                                        if (succesResult.getLogoFlag().equals("Y"))
                                            tv_img_logo_result.setTextColor(ContextCompat.getColor(CheckInActivity.this, R.color.c31a248));
                                        else
                                            tv_img_logo_result.setTextColor(ContextCompat.getColor(CheckInActivity.this, R.color.cff5300));

                                    } else {
                                        // A false status hides all detection output yet still
                                        // marks detection finished, so submission is not blocked.
                                        tv_img_process_result.setVisibility(View.GONE);
                                        tv_img_logo_result.setVisibility(View.GONE);
                                        pb_img_progress.setVisibility(View.GONE);
                                        ll_img_progress.setVisibility(View.GONE);
                                        isProfileDetected = true;
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String fileName, String error) {
                                pb_img_progress.setVisibility(View.GONE);
                                ll_img_progress.setVisibility(View.GONE);
                                isProfileDetected = true;
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                pb_img_progress.setVisibility(View.GONE);
                ll_img_progress.setVisibility(View.GONE);
                isProfileDetected = true;
            }
        }
    }

    /**
     * Posts the selfie to the internal face detection endpoint with the NO_ALERT and NO_DELETE
     * markers, and only when a selfie path exists; its reply has no branch in onSuccessResponse.
     */
    private void callInternalFaceDetection() {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("NO_ALERT", "NO_ALERT");
            jsonRequest.put("NO_DELETE", "NO_DELETE");
            jsonRequest.put("image_type", "face_detection");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!selfiImageUrl.equals(""))
            callPostUploadMssAttend("api/internal_face_detection", "check_in_selfie", selfiImageUrl, jsonRequest, false);
    }
}
