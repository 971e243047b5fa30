package com.lanvitia.peopledesk.locationshare;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;

import com.lanvitia.peopledesk.utils.LanvitiaConstant;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.NativeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;

/**
 * Background work of live location sharing, by the "FROM" extra:
 * - TRACK_LOCATION (the alarm): appends the device's latest known position to the pending
 *   live-location array (emp_details' live_location_array: {latitude, longitude, date_time}
 *   entries), when the app holds a location permission and a position is known;
 * - SEND_LOCATION (a screen opening while online with positions pending): the upload of that
 *   array belongs to the larger program outside this commit (no endpoint for it is in this
 *   commit), so the array is kept as it is.
 */
public class MyJobIntentService extends JobIntentService {

    public static final String TRACK_LOCATION = "TRACK_LOCATION";
    public static final String SEND_LOCATION = "SEND_LOCATION";

    private static final int JOB_ID = 4102;
    private static final String GROUP = "com_lanvitia_people_deskemp_details";
    private static final String KEY_LIVE_LOCATIONS = "com_lanvitia_people_desklive_location_array";

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, MyJobIntentService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String from = intent.getStringExtra("FROM");
        if (TRACK_LOCATION.equals(from)) {
            recordLocation();
        } else if (SEND_LOCATION.equals(from)) {
            NativeUtils.ErrorLog("MyJobIntentService", "live locations pending: "
                    + LanvitiaPreferenceManager.getJson(GROUP, KEY_LIVE_LOCATIONS));
        }
    }

    private void recordLocation() {
        Location location = lastKnownLocation();
        if (location == null) {
            return;
        }
        try {
            String stored = LanvitiaPreferenceManager.getJson(GROUP, KEY_LIVE_LOCATIONS);
            JSONArray locations = stored.equals("") ? new JSONArray() : new JSONArray(stored);
            JSONObject entry = new JSONObject();
            entry.put("latitude", String.valueOf(location.getLatitude()));
            entry.put("longitude", String.valueOf(location.getLongitude()));
            synchronized (LanvitiaConstant.commonFormat) {
                entry.put("date_time", LanvitiaConstant.commonFormat.format(new Date(location.getTime())));
            }
            locations.put(entry);
            LanvitiaPreferenceManager.setJson(GROUP, KEY_LIVE_LOCATIONS, locations.toString());
        } catch (Exception e) {
            NativeUtils.ErrorLog("MyJobIntentService", "recordLocation: " + e.getMessage());
        }
    }

    /**
     * The newer of the GPS and network providers' last fixes, or null without a location
     * permission or a fix.
     */
    private Location lastKnownLocation() {
        boolean fine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) {
            return null;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                NativeUtils.ErrorLog("MyJobIntentService", provider + ": " + e.getMessage());
            }
        }
        return best;
    }
}
