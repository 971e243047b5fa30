/*
 * Abstract base activity that the app's screens extend for a shared lifecycle, REST request
 * helpers, runtime permission handling, fused location tracking, toolbar setup and in-app
 * notification dialogs. A subclass calls onCreate(Bundle, int) with its layout. That sets the
 * secure window flag for three named screens, inflates the layout, then runs initViews, location
 * setup and a pending-location upload. Every call* helper checks connectivity, optionally shows a
 * loader, and hands the request to the REST helper with a HepDataCallBack, so results come back
 * through onSuccessResponse or onFailureResponse keyed by a URL string. Location updates start
 * after permission and settings checks on resume, stop on pause, and feed latitude, longitude and
 * onLocationResponse. A static instance field tracks the currently resumed activity for the
 * notification dialogs and sync alarms.
 */
package com.lanvitia.peopledesk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.lanvitia.peopledesk.authentication.LoginActivity;
import com.lanvitia.peopledesk.beats.beatoffline.offlinedatasync.AutoSyncUtils;
import com.lanvitia.peopledesk.dashboard.DashboardActivity;
import com.lanvitia.peopledesk.dashboard.NotificationActivity;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback;
import com.lanvitia.peopledesk.interfaces.LanvitiaPermissionChecker;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.interfaces.NetworkSpeedCallback;
import com.lanvitia.peopledesk.locationshare.AutoUtils;
import com.lanvitia.peopledesk.locationshare.MyJobIntentService;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.push.HepPushUtils;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.RetailUtils;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog;
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.LocaleHelper;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.NetworkConnectivity;

import org.json.JSONObject;

/**
 * Subclasses must implement initViews, callLocationMain, onSuccessResponse, onFailureResponse,
 * onLocationResponse and the two-argument onRequestPermissionsResult. Those are the hooks through
 * which this class reports view setup, location opt-in, request results, location fixes and
 * permission outcomes.
 */
public abstract class LanvitiaBaseActivity extends AppCompatActivity {

    /**
     * Shared by every request helper: each call made with progress true replaces it with a new
     * loader, and the field is passed to the REST helper as it stands. onDestroy dismisses
     * whatever loader it last held.
     */
    Dialog lanvitiaProgressDialog;
    private AlertDialog alertDialog;
    /**
     * Set in onResume only when it is null and cleared in every onPause, so instance() returns the
     * activity that most recently resumed, or null while none is in the resumed state.
     */
    private static LanvitiaBaseActivity inst;
    /**
     * The ten request codes below, 110 and 112 through 120, are exactly the cases the system
     * permission callback handles here; any other code falls through to the superclass.
     */
    public final int INTENT_PERMISSION_CAMERA = 110;
    public final int INTENT_PERMISSION_LOCATION = 112;
    public final int INTENT_PERMISSION_UPLOAD = 113;
    public final int INTENT_PERMISSION_CALL = 114;
    public final int INTENT_PERMISSION_AUDIO_RECORD = 115;
    public final int INTENT_PERMISSION_VIDEO_RECORD = 116;
    public final int INTENT_PERMISSION_VIDEO_RECORD_STORAGE = 117;
    public final int INTENT_PERMISSION_VIDEO_RECORD_CAMERA = 118;
    public final int INTENT_PERMISSION_ACTIVITY_RECOGINATION = 119;
    public final int INTENT_DOWNLOAD_WEB_VIEW = 120;
    /**
     * Passed as the error argument of onFailureResponse by checkInternet, so subclasses can tell a
     * refused offline call from one that also showed the no-internet alert.
     */
    public final String NO_INTERNET = "no_internet";
    public final String OFFLINE_INTERNET = "offline_internet";
    public static String[] permissionActivityRecognition = {
            Manifest.permission.ACTIVITY_RECOGNITION
    };
    /**
     * Passed to startResolutionForResult when location settings need a fix, and matched again in
     * onActivityResult to react when the user cancels that prompt.
     */
    private final int REQUEST_CHECK_SETTINGS = 1004;
    /**
     * The location request asks for updates about every 10000 ms but accepts them as often as
     * every 5000 ms.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;

    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationCallback mLocationCallback;
    /**
     * Written by the location callback on each fix. latitude and longitude are also reset to 0.0
     * once stopLocationUpdates completes, so after a pause they read 0.0 until a new fix arrives.
     */
    protected Location mLastLocation;
    public double latitude;
    public double longitude;
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Each array is meant to be passed to checkPermission together with the request code of the
     * same name, for example locationPermission with INTENT_PERMISSION_LOCATION.
     */
    public String[] camPermission = {Manifest.permission.CAMERA};
    public String[] locationPermission = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    public String[] uploadPermission = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    public String[] downloadPermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public String[] callPermission = {Manifest.permission.CALL_PHONE};
    public String[] audioRecordPermission = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public String[] videoRecordPermission = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public String[] videoRecordPermissionStorage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public String[] videoRecordPermissionCamera = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    public String permissionAudio = Manifest.permission.RECORD_AUDIO;
    public String permissionCamera = Manifest.permission.CAMERA;
    public String permissionStorage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public String permissionRead = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * Refreshed from every non-null fix; when it turns true, updates are stopped and the user is
     * asked to turn mocking off.
     */
    public boolean isMockLocation = false;
    /**
     * Only checkNetworkSpeed sets this to true. It gates the speed check in onResume and the
     * banner and handler cleanup in onPause.
     */
    public boolean isNetworkSpeedCheck = false;
    private TextView tv_net_slow;

    /**
     * Alias of this activity, used as the context for the REST helpers, the location alert and the
     * pending-location job.
     */
    Context context = this;
    /**
     * Holds the delayed runnables that hide the slow-network banner; onPause removes all of them
     * at once.
     */
    Handler displayHandler = new Handler();

    /**
     * Returns the currently resumed base activity, which may be a different screen than the one
     * calling it, or null between onPause and the next onResume.
     */
    public static LanvitiaBaseActivity instance() {
        return inst;
    }

    /**
     * Overload rather than override of onCreate(Bundle): a subclass calls it from its own onCreate
     * with a layout id. Because it is final, the order below cannot be changed by subclasses. The
     * secure flag goes first, then the layout, then view and location setup.
     */
    protected final void onCreate(Bundle savedInstanceState, int layout) {
        super.onCreate(savedInstanceState);
        preventScreenShot();
        setContentView(layout);
        initResViews();
    }

    /**
     * Counts push notifications shown since the user last dismissed the dialog; any button or
     * cancel resets it to 0.
     */
    private int notification_count = 0;
    /**
     * Becomes true after a permission denial, which stops onResume from re-requesting location
     * while the denial alert or the settings page is showing; the alert's OK button clears it.
     */
    private boolean isFirstPermissionCheck = false;

    /**
     * initViews runs before initLocationAccess, so the subclass's views exist before
     * callLocationMain is asked and before any location callback can fire.
     */
    private void initResViews() {
        initViews();
        initLocationAccess();
        // Runs once per creation, so stored locations are only pushed when a screen is created
        // while online.
        sendLocations();
    }

    protected abstract void initViews();

    private void preventScreenShot() {
        // Matches on the runtime simple class name, so only these three screens get FLAG_SECURE;
        // renaming one of those classes would drop the flag for it without any error.
        switch (getClass().getSimpleName()) {
            case "DocCollectionDetailActivity":
            case "DocCollectionListActivity":
            case "DocCollectFieldsActivity":
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context with whatever LocaleHelper.onAttach returns before the
        // activity is attached, so resources load through that wrapped context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Does nothing when this activity is finishing or no base activity is resumed. If both the
     * offline flag and the faces flag equal "1", the retail and image sync alarms are scheduled.
     * Otherwise both alarms are cancelled, using the resumed activity as the context.
     */
    public void startSyncingProcess() {
        if (!isFinishing() && instance() != null) {
            if (LanvitiaSessionManager.getOfflineFlag().equals("1") && RetailUtils.getINSTANCE().getFacesFlag().equals("1")) {
                AutoSyncUtils.setRetailRecurringAlarm(instance());
                AutoSyncUtils.setImageSyncRecurringAlarm(instance());
            } else {
                AutoSyncUtils.cancelRetailSyncAlarm(instance());
                AutoSyncUtils.cancelImageSyncAlarm(instance());
            }
        }
    }

    /**
     * The two clients are always created, but the callback, request and settings request are only
     * built when callLocationMain is true. createLocationRequest must run before
     * buildLocationSettingsRequest, which reads mLocationRequest.
     */
    public void initLocationAccess() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        if (callLocationMain()) {
            createLocationCallback();
            createLocationRequest();
            buildLocationSettingsRequest();
        }
    }

    /**
     * Return true to opt the screen into location tracking. It is read at creation, in every
     * onResume and in every onPause, and the location objects exist only if it was true at
     * creation, so it should give the same answer each time.
     */
    public abstract boolean callLocationMain();

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume asks for location permission again, and that leads to startLocationUpdates,
        // unless a denial alert is pending.
        if (callLocationMain()) {
            if (!isFirstPermissionCheck) {
                checkPermission(INTENT_PERMISSION_LOCATION, locationPermission);
            }
        }
        // Claims the shared instance slot only if it is empty; the previous screen's onPause has
        // normally cleared it before this resume.
        if (inst == null) {
            inst = this;
        }
        // The speed check needs both the stored flag to equal "1" and the screen to have opted in
        // through checkNetworkSpeed.
        String netFlag = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_desknet_check_flag");
        if (netFlag.equals("1") && isNetworkSpeedCheck) {
            checkNetwork();
        }
        // Called on every resume, so the automatic-time check repeats each time the user returns
        // to any base screen.
        NativeUtils.checkIsTimeAutomatic(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping updates on pause means fixes only arrive while the screen is in front; latitude
        // and longitude drop to 0.0 once removal completes.
        if (callLocationMain()) {
            stopLocationUpdates();
        }
        // Cleared whether or not the slot holds this activity, so instance() is null until some
        // base activity resumes.
        if (inst != null) {
            inst = null;
        }
        // Hides the banner and drops any pending hide runnable, so nothing touches the view while
        // the screen is paused.
        if (isNetworkSpeedCheck) {
            if (tv_net_slow != null) {
                tv_net_slow.setVisibility(View.GONE);
            }
            displayHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns true when connected. When offline, it calls onFailureResponse synchronously before
     * returning false: with is_offline true the error is OFFLINE_INTERNET and no alert is shown,
     * and with is_offline false the no-internet alert is shown and the error is NO_INTERNET.
     * Example: callPostData("x", body, true, false) with no network gives onFailureResponse("x",
     * "no_internet").
     */
    public boolean checkInternet(String urlPath, boolean is_offline){
        if (!NetworkConnectivity.checkNow(this)) {
            if (is_offline) {
                onFailureResponse(urlPath, OFFLINE_INTERNET);
                return false;
            } else {
                NativeUtils.noInternetAlert(this);
                onFailureResponse(urlPath, NO_INTERNET);
                return false;
            }
        }
        return true;
    }

    /* Helper method to send post request */
    public void callPostData(String urlPath, JSONObject jsonObject, boolean progress, boolean is_offline) {
        // When the network is down, the failure has already been reported through
        // onFailureResponse, so the helper simply returns.
        if (!checkInternet(urlPath, is_offline)) return;

        // When progress is false no new loader is made, and the field still holding any earlier
        // loader is passed along unchanged.
        if (progress)
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false);
        LanvitiaRestDataHelper postRest = new LanvitiaRestDataHelper(context);
        try {
            // HepDataCallBack carries urlPath, so the result arrives in onSuccessResponse or
            // onFailureResponse with the same key. An exception thrown while starting the request
            // is only printed and produces no callback.
            postRest.postEnData(new String[]{urlPath}, jsonObject, lanvitiaProgressDialog, new HepDataCallBack(urlPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Helper method to send post request */
    public void callPostDataMssDash(String urlPath, JSONObject jsonObject, boolean progress, boolean is_offline) {
        if (!checkInternet(urlPath, is_offline)) return;

        if (progress)
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false);
        LanvitiaRestDataHelper postRest = new LanvitiaRestDataHelper(context);
        try {
            // Same flow as callPostData, except the request goes through postEnDataMss tagged
            // "dash"; the following Mss variants differ only in that tag.
            postRest.postEnDataMss("dash", new String[]{urlPath}, jsonObject, lanvitiaProgressDialog, new HepDataCallBack(urlPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Helper method to send post request */
    public void callPostDataMssAttend(String urlPath, JSONObject jsonObject, boolean progress, boolean is_offline) {
        if (!checkInternet(urlPath, is_offline)) return;

        if (progress)
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false);
        LanvitiaRestDataHelper postRest = new LanvitiaRestDataHelper(context);
        try {
            // Tagged "attend"; the loader and callback handling are identical to the other Mss
            // posts.
            postRest.postEnDataMss("attend", new String[]{urlPath}, jsonObject, lanvitiaProgressDialog, new HepDataCallBack(urlPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Helper method to send post request */
    public void callPostDataMssShiftRoster(String urlPath, JSONObject jsonObject, boolean progress, boolean is_offline) {
        if (!checkInternet(urlPath, is_offline)) return;

        if (progress)
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false);
        LanvitiaRestDataHelper postRest = new LanvitiaRestDataHelper(context);
        try {
            // Tagged "shift".
            postRest.postEnDataMss("shift", new String[]{urlPath}, jsonObject, lanvitiaProgressDialog, new HepDataCallBack(urlPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Helper method to send post request */
    public void callPostDataMssDigital(String urlPath, JSONObject jsonObject, boolean progress, boolean is_offline) {
        if (!checkInternet(urlPath, is_offline)) return;

        if (progress)
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false);
        LanvitiaRestDataHelper postRest = new LanvitiaRestDataHelper(context);
        try {
            // Tagged "digital".
            postRest.postEnDataMss("digital", new String[]{urlPath}, jsonObject, lanvitiaProgressDialog, new HepDataCallBack(urlPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Helper method to send post request */
    public void callPostDataMssLeave(String urlPath, JSONObject jsonObject, boolean progress, boolean is_offline) {
        if (!checkInternet(urlPath, is_offline)) return;

        if (progress)
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false);
        LanvitiaRestDataHelper postRest = new LanvitiaRestDataHelper(context);
        try {
            // Tagged "leave".
            postRest.postEnDataMss("leave", new String[]{urlPath}, jsonObject, lanvitiaProgressDialog, new HepDataCallBack(urlPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Helper method to send post request */
    public void callPostDataMssEmployee(String urlPath, JSONObject jsonObject, boolean progress, boolean is_offline) {
        if (!checkInternet(urlPath, is_offline)) return;

        if (progress)
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false);
        LanvitiaRestDataHelper postRest = new LanvitiaRestDataHelper(context);
        try {
            // Tagged "employee".
            postRest.postEnDataMss("employee", new String[]{urlPath}, jsonObject, lanvitiaProgressDialog, new HepDataCallBack(urlPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Helper method to send post request */
    public void callPostDataMssRetail(String urlPath, JSONObject jsonObject, boolean progress, boolean is_offline) {
        if (!checkInternet(urlPath, is_offline)) return;

        if (progress)
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false);
        LanvitiaRestDataHelper postRest = new LanvitiaRestDataHelper(context);
        try {
            // Tagged "retail".
            postRest.postEnDataMss("retail", new String[]{urlPath}, jsonObject, lanvitiaProgressDialog, new HepDataCallBack(urlPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Helper method to send post request */
    public boolean callPostData(String urlPath, JSONObject jsonObject, boolean progress) {
        // Logs the body before anything else, so a null jsonObject throws here before connectivity
        // is checked.
        NativeUtils.ErrorLog("callPostData_jsonObject", jsonObject.toString());
        if (NetworkConnectivity.checkNow(this)) {
            if (progress)
                lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false);
            LanvitiaRestDataHelper postRest = new LanvitiaRestDataHelper(context);
            try {
                postRest.postEnData(new String[]{urlPath}, jsonObject, lanvitiaProgressDialog, new HepDataCallBack(urlPath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Unlike the four-argument overload, being offline neither shows an alert nor calls
            // onFailureResponse; the caller must act on the false return. True only means the
            // request was handed off or its exception was swallowed.
            return false;
        }
        return true;
    }

    /* Helper method to send post request */
    public void callPostData(String urlPath, JSONObject jsonObject, boolean progress, boolean is_offline, int connectTimeout, int readTimeout, int writeTimeout) {
        // Same flow as the four-argument callPostData, with the three timeout values forwarded
        // unchanged to the REST helper.
        NativeUtils.ErrorLog("callPostData_jsonObject", jsonObject.toString());
        if (!checkInternet(urlPath, is_offline)) return;

        if (progress)
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false);
        LanvitiaRestDataHelper postRest = new LanvitiaRestDataHelper(context);
        try {
            postRest.postEnData(new String[]{urlPath}, jsonObject, lanvitiaProgressDialog, new HepDataCallBack(urlPath), connectTimeout, readTimeout, writeTimeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Helper method to send get request */
    public void callGetData(String urlPath, String id, String action, JSONObject jsonObject, boolean progress, boolean is_offline) {
        if (!checkInternet(urlPath, is_offline)) return;

        if (progress)
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false);
        LanvitiaRestDataHelper getRest = new LanvitiaRestDataHelper(context);
        try {
            // The path segments are always sent as three elements, even when id or action is
            // empty.
            getRest.getEnData(new String[]{urlPath, id, action}, jsonObject, lanvitiaProgressDialog, new HepDataCallBack(urlPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Helper method to send get request */
    public void callGetDataMssAttend(String urlPath, String id, String action, JSONObject jsonObject, boolean progress, boolean is_offline) {
        if (!checkInternet(urlPath, is_offline)) return;

        if (progress)
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false);
        LanvitiaRestDataHelper getRest = new LanvitiaRestDataHelper(context);
        try {
            // The segment array is trimmed from the end. If action is non-empty, all three
            // segments are sent, even with an empty id. Otherwise, if id is non-empty, two are
            // sent. If both are empty, only urlPath is sent. Example: id "42", action "" gives
            // {urlPath, "42"}. A null id or action throws inside the try and is only printed.
            if (!action.isEmpty()) {
                getRest.getEnDataMss("attend", new String[]{urlPath, id, action}, jsonObject, lanvitiaProgressDialog, new HepDataCallBack(urlPath));

            } else if (!id.isEmpty()) {
                getRest.getEnDataMss("attend", new String[]{urlPath, id}, jsonObject, lanvitiaProgressDialog, new HepDataCallBack(urlPath));
            } else {
                getRest.getEnDataMss("attend", new String[]{urlPath}, jsonObject, lanvitiaProgressDialog, new HepDataCallBack(urlPath));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Helper method to send put request */
    public void callPutData(String urlPath, String id, JSONObject jsonObject, boolean progress, boolean is_offline) {
        if (!checkInternet(urlPath, is_offline)) return;

        if (progress)
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false);
        LanvitiaRestDataHelper postRest = new LanvitiaRestDataHelper(context);
        try {
            // The id becomes the second path segment of the PUT.
            postRest.putEnData(new String[]{urlPath, id}, jsonObject, lanvitiaProgressDialog, new HepDataCallBack(urlPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Helper method to send delete request */
    public void callDeleteData(String urlPath, String id, JSONObject jsonObject, boolean progress, boolean is_offline) {
        if (!checkInternet(urlPath, is_offline)) return;

        if (progress)
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false);
        LanvitiaRestDataHelper postRest = new LanvitiaRestDataHelper(context);
        try {
            // The id becomes the second path segment of the DELETE, with the JSON body still
            // passed along.
            postRest.deleteEnData(new String[]{urlPath, id}, jsonObject, lanvitiaProgressDialog, new HepDataCallBack(urlPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callNPostData(String baseURL, String urlPath, JSONObject jsonObject, boolean progress, boolean is_offline) {
        // Connectivity is checked against urlPath, so an offline failure reaches onFailureResponse
        // with urlPath, while results of the sent request arrive keyed by baseURL.
        if (!checkInternet(urlPath, is_offline)) return;

        NativeUtils.ErrorLog("callNPostData " + urlPath, jsonObject.toString());

        if (progress)
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false);
        LanvitiaRestDataHelper postPutRest = new LanvitiaRestDataHelper(context);
        try {
            // getData takes no loader argument, so a loader shown above is not handed to the
            // request.
            postPutRest.getData(new String[]{baseURL, urlPath}, jsonObject, new HepDataCallBack(baseURL));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean callOfflineNPostData(String baseURL, String urlPath, JSONObject jsonObject, boolean progress, boolean is_offline) {
        // Offline returns false without any callback or alert; the caller decides what to do with
        // the unsent data.
        if (NetworkConnectivity.checkNow(this)) {
            if (progress)
                lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false);
            LanvitiaRestDataHelper postPutRest = new LanvitiaRestDataHelper(context);
            try {
                // Both success and failure come back keyed by baseURL.
                postPutRest.getData(new String[]{baseURL, urlPath}, jsonObject, new HepDataCallBack(baseURL));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return false;
        }
        return true;
    }

    /* Helper method to upload Multipart image Request request */
    public void callPostUpload(String urlPath, String imageUploadName, String imageUploadPath, JSONObject jsonObject, boolean progress) {
        NativeUtils.ErrorLog("callPostUpload_jsonObject", jsonObject.toString());
        // Uploads always count as online-only, so no connection shows the alert and reports
        // NO_INTERNET.
        if (!checkInternet(urlPath, false)) return;

        if (progress)
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false);
        LanvitiaRestDataHelper postRest = new LanvitiaRestDataHelper(context);
        try {
            // The upload name and local file path are passed to postEnUpload alongside the JSON
            // fields.
            postRest.postEnUpload(new String[]{urlPath}, imageUploadName, imageUploadPath, jsonObject, lanvitiaProgressDialog, new HepDataCallBack(urlPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Helper method to upload Multipart image Request request */
    public void callPostUploadMssAttend(String urlPath, String imageUploadName, String imageUploadPath, JSONObject jsonObject, boolean progress) {
        NativeUtils.ErrorLog("callPostUpload_jsonObject", jsonObject.toString());
        if (!checkInternet(urlPath, false)) return;

        if (progress)
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false);
        LanvitiaRestDataHelper postRest = new LanvitiaRestDataHelper(context);
        try {
            // Same as callPostUpload but sent through postEnUploadMss with the "attend" tag.
            postRest.postEnUploadMss("attend", new String[]{urlPath}, imageUploadName, imageUploadPath, jsonObject, lanvitiaProgressDialog, new HepDataCallBack(urlPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback when we success from any of the webservice call format (Post and Get)
     *
     * @param urlPath
     * @param data
     */
    public abstract void onSuccessResponse(String urlPath, String data);

    /**
     * Callback when we failed from any of the webservice call format (Post and Get)
     *
     * @param urlPath
     * @param error
     */
    public abstract void onFailureResponse(String urlPath, String error);

    /**
     * Callback with the result of a permission request
     *
     * @param isSuccess    Success or fail
     * @param requestCodes Request code for avoiding conflict
     */
    public abstract void onRequestPermissionsResult(boolean isSuccess, int requestCodes);

    /**
     * Used to set Header (normal toolbar - not custom one)
     */
    public void setHeaderActionBar() {
        // The layout must contain R.id.toolbar; the title is blanked so only the up arrow shows.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("");
        }
    }

    public void setHeaderCustomActionBar(String Title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("");
            // The custom title is written into R.id.tv_header_toolbar, which must exist in the
            // layout. It is only written when the support action bar is non-null.
            TextView tv_header_toolbar = findViewById(R.id.tv_header_toolbar);
            tv_header_toolbar.setText(Title);
        }
    }

    public void setPlainHeaderCustomActionBar(String Title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Same custom title as setHeaderCustomActionBar but without an up button, for screens
            // that should not navigate back from the toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("");
            TextView tv_header_toolbar = findViewById(R.id.tv_header_toolbar);
            tv_header_toolbar.setText(Title);
        }
    }

    /**
     * Plain toolbar with neither an up button nor a title.
     */
    public void setPlainHeaderActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setTitle("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow behaves exactly like the back button; other menu items go to the
        // superclass.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds one request to its key so the shared onSuccessResponse and onFailureResponse can tell
     * concurrent requests apart.
     */
    private class HepDataCallBack implements LanvitiaDataCallback {
        String urlPath;

        HepDataCallBack(String urlPath) {
            this.urlPath = urlPath;
        }

        @Override
        public void onSuccess(String data) {
            onSuccessResponse(urlPath, data);
        }

        @Override
        public void onFailure(String error, String message) {
            // The subclass hears about the failure first. Only then does error code "409" trigger
            // the alert that resets stored data and returns to login.
            onFailureResponse(urlPath, error);
            if (error.equals("409")) {
                // The alert shows the message that came with the failure and offers only an OK
                // button; its negative handler does nothing.
                NativeUtils.callNativeAlert(LanvitiaBaseActivity.this,
                        null,
                        getString(R.string.alert_dialog_alert),
                        message,
                        false,
                        "OK",
                        "",
                        new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                dialog.dismiss();
                                // Keep company and language settings across the preference reset
                                String com_url = LanvitiaPreferenceManager.getString("com_lanvitia_people_deskcompany_url", "");
                                String app_dom = LanvitiaPreferenceManager.getString("com_lanvitia_people_deskapp_domain", "");
                                String com_name = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcompany_name");
                                String com_logo = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcompany_logo");
                                String comp_domain = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskmain_domain_json");
                                String sub_domain_name = LanvitiaPreferenceManager.getString("com_lanvitia_people_desksub_domain_name", "");

                                String language_pref_key = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_desklanguage_pref_key");
                                String language_pref_name = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_desklanguage_pref_name");

                                String language_eng = LanvitiaPreferenceManager.getString("com_lanvitia_people_deskemp_lang_eng_details", "");
                                String language_main = LanvitiaPreferenceManager.getString("com_lanvitia_people_deskemp_lang_main_details", "");

                                // The alarm is cancelled before the stored data is cleared.
                                AutoUtils.setCancelAlarm(LanvitiaBaseActivity.this);
                                LanvitiaPreferenceManager.clearShdPref();
                                LanvitiaPreferenceManager.setString("com_lanvitia_people_deskcompany_url", PojoUtils.checkResult(com_url));
                                LanvitiaPreferenceManager.setString("com_lanvitia_people_deskapp_domain", PojoUtils.checkResult(app_dom));
                                // The push update flag is written back as an empty string rather
                                // than being restored.
                                LanvitiaPreferenceManager.setString("com_lanvitia_people_deskpush_update_flag", "");
                                LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcompany_name", com_name);
                                LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcompany_logo", com_logo);
                                LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskmain_domain_json", comp_domain);
                                LanvitiaPreferenceManager.setString("com_lanvitia_people_desksub_domain_name", sub_domain_name);

                                LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_desklanguage_pref_key", language_pref_key);
                                LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_desklanguage_pref_name", language_pref_name);

                                // The whole stored language detail strings are put back with the
                                // two-argument setJson.
                                LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_lang_eng_details", language_eng);
                                LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_lang_main_details", language_main);
                                // The locale is reapplied from the language key just restored, and
                                // then LangUtils.callEngData runs with this activity.
                                LocaleHelper.setLocale(LanvitiaBaseActivity.this, LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_desklanguage_pref_key"));
                                LangUtils.callEngData(LanvitiaBaseActivity.this);

                                Intent intent = new Intent(LanvitiaBaseActivity.this, LoginActivity.class);
                                // CLEAR_TASK together with NEW_TASK starts login as the only
                                // activity in a fresh task, so back cannot return to screens of
                                // the old session.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {

                            }
                        });
            }
        }
    }

    /*
     * Check Permission if it Active on
     * method using pass permission in array format not single
     * */
    public void checkPermission(final int requestCode, String[] permission) {
        // When the helper reports the permissions granted, location requests start updates
        // directly and the subclass is not told. Every other code is forwarded as
        // onRequestPermissionsResult(true, requestCode).
        NativeUtils.enableHepPermission(this, permission, requestCode, new LanvitiaPermissionChecker() {
            @Override
            public void onPermissionSuccess() {
                if (requestCode == INTENT_PERMISSION_LOCATION) {
                    startLocationUpdates();
                } else {
                    onRequestPermissionsResult(true, requestCode);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, int[] grantResults) {
        // The system delivers permission answers here; only the ten codes declared above are
        // handled by this class.
        switch (requestCode) {
            case INTENT_PERMISSION_LOCATION:
            case INTENT_PERMISSION_CAMERA:
            case INTENT_PERMISSION_UPLOAD:
            case INTENT_PERMISSION_CALL:
            case INTENT_PERMISSION_AUDIO_RECORD:
            case INTENT_PERMISSION_VIDEO_RECORD:
            case INTENT_PERMISSION_VIDEO_RECORD_STORAGE:
            case INTENT_PERMISSION_VIDEO_RECORD_CAMERA:
            case INTENT_PERMISSION_ACTIVITY_RECOGINATION:
            case INTENT_DOWNLOAD_WEB_VIEW:
                // if request is cancelled, the result arrays are empty.
                boolean is_success = false;
                // An empty array means the request was cancelled and counts as denied. Any single
                // entry that is not granted also denies. Example: {GRANTED, DENIED} gives false.
                if (grantResults.length > 0) {
                    is_success = true;
                    for (int perm_state : grantResults) {
                        if (perm_state != PackageManager.PERMISSION_GRANTED) is_success = false;
                    }
                }
                if (is_success) {
                    // Mirrors checkPermission: a granted location request starts updates, and any
                    // other granted code reaches the subclass callback.
                    if (requestCode == INTENT_PERMISSION_LOCATION) {
                        startLocationUpdates();
                    } else {
                        onRequestPermissionsResult(true, requestCode);
                    }
                } else {
                    // Set before the alert so that the resume after the alert or settings page
                    // does not immediately ask for location again.
                    isFirstPermissionCheck = true;
                    onRequestPermissionsResult(false, requestCode);
                    // The same alert text from the string resources is shown for every denied
                    // code.
                    NativeUtils.callNativeAlert(this, null, "", getString(R.string.act_company_login_phone_state_alert), false,

                            getString(R.string.alert_dialog_ok), "", new NativeDialogClickListener() {
                                @Override
                                public void onPositive(DialogInterface dialog) {
                                    dialog.dismiss();
                                    // OK clears the guard, asks for the same permissions again and
                                    // then opens the app's settings page.
                                    isFirstPermissionCheck = false;
                                    checkPermission(requestCode, permissions);
                                    NativeUtils.redirectToAppSettingPage(LanvitiaBaseActivity.this);
                                }

                                @Override
                                public void onNegative(DialogInterface dialog) {

                                }
                            });
                }
                break;
            default:
                // Codes not owned by this class go to the superclass unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check for the integer request code originally supplied to startResolutionForResult().
        if (requestCode != REQUEST_CHECK_SETTINGS || resultCode == RESULT_OK)
            super.onActivityResult(requestCode, resultCode, data);
        else if (resultCode == RESULT_CANCELED) {
            manualConnection();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void manualConnection() {
        try {
            // Opens the system location settings only when the location mode is not high accuracy.
            // If the setting cannot be read, the exception is printed and nothing opens.
            if (Settings.Secure.getInt(getContentResolver(),
                    Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void createLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // A result without a last location is ignored, so latitude and longitude keep
                // their previous values.
                mLastLocation = locationResult.getLastLocation();
                if (mLastLocation != null) {
                    // Each fix is checked for a mock provider before its coordinates are used.
                    isMockLocation = mLastLocation.isFromMockProvider();
                    if (isMockLocation) {
                        // Updates stop before the alert, so no further fixes arrive. OK finishes
                        // the screen; the negative button only dismisses, leaving updates stopped.
                        stopLocationUpdates();
                        NativeUtils.callNativeAlert(context, null,
                                "",
                                "Please disable location mocking option to use this App",
                                false,
                                context.getString(R.string.alert_dialog_ok),
                                "",
                                new NativeDialogClickListener() {
                                    @Override
                                    public void onPositive(DialogInterface dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }

                                    @Override
                                    public void onNegative(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        // The fields are set before onLocationResponse, so the subclass can read
                        // latitude and longitude inside that call.
                        latitude = mLastLocation.getLatitude();
                        longitude = mLastLocation.getLongitude();
                        onLocationResponse();
                        NativeUtils.ErrorLog("Location", "latitude " + latitude + "longitude " + longitude);
                    }
                }
            }
        };
    }

    /**
     * Called on the location callback for each real, non-mock fix, after latitude and longitude
     * are updated.
     */
    public abstract void onLocationResponse();

    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // High accuracy combined with the 10000 ms and 5000 ms intervals defines how often fixes
        // arrive.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void buildLocationSettingsRequest() {
        // The settings request wraps the location request, so the settings check tests the same
        // accuracy that updates will use.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // Device location settings are checked first; updates are only requested after that check
        // succeeds.
        mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        // Both fine and coarse location must be granted; otherwise nothing is
                        // requested and no error is raised.
                        if (ActivityCompat.checkSelfPermission(LanvitiaBaseActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(LanvitiaBaseActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            // Because the success listener is bound to the activity, it runs on
                            // the main thread, so Looper.myLooper() delivers fixes there.
                            mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                    mLocationCallback, Looper.myLooper());
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Only RESOLUTION_REQUIRED is acted on. It shows the system prompt, and
                        // its result returns to onActivityResult under REQUEST_CHECK_SETTINGS;
                        // other status codes are ignored.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(LanvitiaBaseActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    // Do nothing
                                }
                                break;
                        }
                    }
                });
    }

    public void stopLocationUpdates() {
        // Removal is asynchronous. onComplete fires whether or not it succeeded, and then the
        // coordinates are reset to 0.0.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        latitude = 0.0;
                        longitude = 0.0;
                    }
                });
    }


    public void showPushNotificationDialog() {

        // Posted to the UI thread, so push code on other threads can call it.
        LanvitiaBaseActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Check Instance is Running or Not
                    if (inst != null && !inst.isFinishing()) {
                        notification_count = notification_count + 1;
                        // Example: three pushes before the user reacts give "You have received 3
                        // notification ".
                        String message = "You have received " + notification_count + " notification ";
                        AlertDialog.Builder builder = new AlertDialog.Builder(LanvitiaBaseActivity.this);
                        builder.setTitle(getString(R.string.alert_dialog_alert));
                        builder.setCancelable(true)
                                .setPositiveButton(getString(R.string.redirect), new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        // Nulling the dialog on every exit path makes the next
                                        // push build a fresh dialog with a count starting from 1.
                                        alertDialog = null;
                                        notification_count = 0;
                                        Intent notificationCenter = new Intent(LanvitiaBaseActivity.this, NotificationActivity.class);
                                        startActivity(notificationCenter);
                                    }
                                });
                        builder.setNegativeButton(getString(R.string.alert_dialog_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                alertDialog = null;
                                notification_count = 0;
                            }
                        });
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                alertDialog = null;
                                notification_count = 0;
                            }
                        });
                        // While a dialog is open it is reused, so later pushes only update its
                        // message instead of stacking new dialogs.
                        if (alertDialog == null) {
                            alertDialog = builder.create();
                        }
                        alertDialog.setMessage(message);
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showTLNotificationDialog(final String title, final String content, final String push_id, final String push_type) {
        LanvitiaBaseActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //Check Instance is Running or Not
                    if (inst != null && !inst.isFinishing() && NativeUtils.isLogin()) {
                        new TLNotificationDialog(LanvitiaBaseActivity.this, title, content, new DialogCallBackClickListener() {
                            @Override
                            public void onSelect(DialogInterface dialog, int position) {
                                dialog.cancel();
                                // Position 1 opens the screen returned by
                                // HepPushUtils.getPushRedirectIntent for this push type and id, if
                                // any. Any other position marks the dashboard's notification info
                                // visible when the resumed instance is the dashboard.
                                if (position == 1) {
                                    Intent intent = HepPushUtils.getPushRedirectIntent(LanvitiaBaseActivity.this, push_type, push_id, "", "ACTIVITY", "");
                                    if (intent != null) {
                                        startActivity(intent);
                                    }
                                } else {
                                    if (inst instanceof DashboardActivity) {
                                        ((DashboardActivity) inst).setNotificationBackgroundInfoVisible(true);
                                    }
                                    dialog.cancel();
                                }
                            }
                        }).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void commonHepAlert(String content) {
        // Delegates to NativeUtils.commonHepAlert with this activity and false.
        NativeUtils.commonHepAlert(this, content, false);
    }

    public void commonHepAlertCallBack(String content,final NativeDialogClickListener nativeDialogClickListener) {
        // Forwards both buttons unchanged to the caller's listener and tags the alert
        // "COMMON_HEP_ALERT_CALLBACK".
        NativeUtils.commonHepAlertCallBack(this, content, false, new NativeDialogClickListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                nativeDialogClickListener.onPositive(dialog);
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                nativeDialogClickListener.onNegative(dialog);
            }
        },"COMMON_HEP_ALERT_CALLBACK");
    }

    @Override
    protected void onDestroy() {
        // The last stored loader is dismissed before the activity is torn down.
        LanvitiaProgressDialog.dismissLoader(lanvitiaProgressDialog);
        super.onDestroy();
    }


    private void sendLocations() {
        //check Internet availability
        if (NetworkConnectivity.checkNow(context)) {
            String jsonArrForSync = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_desklive_location_array");
            if (!jsonArrForSync.equals("") && !jsonArrForSync.equals("[]")) {
                Intent mIntent = new Intent();
                // FROM=SEND_LOCATION tells MyJobIntentService which work to do for this enqueue.
                mIntent.putExtra("FROM", "SEND_LOCATION");
                MyJobIntentService.enqueueWork(context, mIntent);
            }

        }

    }

    /**
     * Opts the screen into speed checks and finds the banner view. The check runs now if the flag
     * equals "1", and onResume repeats it on each return.
     */
    public void checkNetworkSpeed() {
        isNetworkSpeedCheck = true;
        tv_net_slow = findViewById(R.id.tv_net_slow);

        String netFlag = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_desknet_check_flag");
        if (netFlag.equals("1") && isNetworkSpeedCheck) {
            checkNetwork();
        }
    }

    private void disableNetShowText() {
        // Hide the slow network text after 40 seconds
        Runnable displayNetIsSlow = new Runnable() {
            @Override
            public void run() {
                if (tv_net_slow != null) {
                    tv_net_slow.setVisibility(View.GONE);
                }
            }
        };
        // 40 * 1000 = 40000 ms after each banner show, the banner is hidden again.
        displayHandler.postDelayed(displayNetIsSlow, 40 * 1000);
    }

    private void checkNetwork() {
        if (NetworkConnectivity.checkNow(LanvitiaBaseActivity.this)) {
            // The speed check runs on AsyncTask's background executor, so any view change must go
            // back through runOnUiThread.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    NativeUtils.checkNetwork(LanvitiaBaseActivity.this, new NetworkSpeedCallback() {
                        @Override
                        public void onSpeedCheck(int appropriateSpeed) {
                            // Only values from 1 to 50 show the banner. Example: 30 shows it,
                            // while 0 or 51 leave the screen unchanged.
                            if (appropriateSpeed > 0 && appropriateSpeed <= 50) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_net_slow.setText(LanvitiaSessionManager.getNetworkAlert());
                                        tv_net_slow.setVisibility(View.VISIBLE);
                                        // Each show queues its own hide, so several hides may be
                                        // pending at once; onPause removes them all.
                                        disableNetShowText();
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
    }

    private boolean checkCameraHardware(Context context) {
        // True when the package manager reports FEATURE_CAMERA_FRONT for this device.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            // this device has a front camera
            return true;
        } else {
            // no front camera on this device
            return false;
        }
    }
}
