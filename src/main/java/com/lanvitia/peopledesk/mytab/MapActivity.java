/*
 * Shows a single location on a Google map and, in current-location mode, returns that location to
 * the caller. When a LATITUDE extra is given, that fixed point and an optional ADDRESS are shown.
 * Otherwise the inherited latitude and longitude are used, and a reverse-geocode request to the
 * Maps geocoding API supplies a readable address. setMapLocation runs both when the map becomes
 * ready and on each location update, does nothing until mMap is set, and redraws a single marker
 * each time. The submit button returns coordinates and an address only when no ADDRESS extra was
 * supplied.
 */
package com.lanvitia.peopledesk.mytab;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapActivity extends LanvitiaBaseActivity implements OnMapReadyCallback {
    TextView tv_location, tv_submit;
    LinearLayout ll_location;
    private GoogleMap mMap;
    /**
     * Built from the geocode reply, reset to empty at the start of each reply, and returned as
     * ADDRESS on submit.
     */
    String address = "";
    /**
     * Filled only from extras. Non-empty coordinates pin the map to that point; a non-empty
     * sAddress stops both geocoding and the result intent.
     */
    String sLatitude = "", sLongitude = "", sAddress = "";
    /**
     * True whenever the OFFLINE_GPS extra is present, whatever its value; it routes geocoding
     * through callOfflineNPostData.
     */
    boolean offlineGps = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_map);
    }

    @Override
    protected void initViews() {
        tv_location = findViewById(R.id.tv_location);
        tv_submit = findViewById(R.id.tv_submit);
        ll_location = findViewById(R.id.ll_location);
        tv_submit.setText(LangUtils.getLangData("submit"));
        offlineGps = getIntent().hasExtra("OFFLINE_GPS");

        if (getIntent().hasExtra("LATITUDE")) {
            setHeaderCustomActionBar("Location");
            sLatitude = getIntent().getStringExtra("LATITUDE");
            sLongitude = getIntent().getStringExtra("LONGITUDE");
            // ADDRESS is optional; without it sAddress stays empty, so this mode still geocodes
            // and returns a result.
            if (getIntent().hasExtra("ADDRESS")) sAddress = getIntent().getStringExtra("ADDRESS");
            tv_submit.setText(getText(R.string.alert_dialog_ok));
        } else {
            setHeaderCustomActionBar("Current Location");
        }
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the inherited live coordinates, not the extras; a position of exactly
                // 0.0,0.0 counts as having no fix, so the button only shows an alert until a fix
                // arrives, in either mode.
                if (latitude == 0.0 && longitude == 0.0) {
                    commonHepAlert(LangUtils.getLangData("unable_fetch_location"));
                } else {
                    // An empty sAddress sets RESULT_OK with the live coordinates and the geocoded
                    // address; otherwise the screen closes with no result set.
                    if (sAddress.equals("")) {
                        Intent intent = new Intent();
                        intent.putExtra("LATITUDE", String.valueOf(latitude));
                        intent.putExtra("LONGITUDE", String.valueOf(longitude));
                        intent.putExtra("ADDRESS", address);
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                }
            }
        });
    }

    private void callGeoCoder() {
        JSONObject jsonObject = new JSONObject();
        try {
            // latlng is sent as "lat,lng"; for example, 12.5 and 77.25 become "12.5,77.25".
            jsonObject.put("latlng", String.valueOf(latitude) + "," + String.valueOf(longitude));
            jsonObject.put("key", "YOUR_GOOGLE_MAPS_API_KEY");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same request goes through the offline-capable call when OFFLINE_GPS was passed.
        if (offlineGps) {
            callOfflineNPostData("https://maps.googleapis.com/", "maps/api/geocode/json", jsonObject, false, false);
        } else {
            callNPostData("https://maps.googleapis.com/", "maps/api/geocode/json", jsonObject, false, false);
        }
    }

    @Override
    public void onLocationResponse() {
        // Each location update redraws the marker and, while sAddress is empty, can start another
        // geocode request.
        setMapLocation();
    }

    @Override
    public void onSuccessResponse(String apiURL, String mResult) {
        JSONObject jsonObject;
        // Only replies reported under the Maps base URL are handled here.
        if (apiURL.equals("https://maps.googleapis.com/")) {
            try {
                if (mResult != null) {
                    address = "";
                    JSONObject request = new JSONObject(mResult);
                    // Only a status of OK is used; from the first result, formatted_address is
                    // taken when that result has address_components.
                    if (NativeUtils.getStringFromJson(request, "status").equals("OK")) {
                        JSONArray jsonArray = request.getJSONArray("results");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            jsonObject = jsonArray.getJSONObject(0);
                            if (jsonObject != null) {

                                if (jsonObject.has("address_components")) {
                                    address = jsonObject.getString("formatted_address");
                                    // With an empty formatted_address, the address is built from
                                    // components whose types match any listed kind, joined with ",
                                    // " in reply order. The test is a substring match on the JSON
                                    // text of types, so "sublocality_level_1" also matches
                                    // sublocality; a route "MG Road" followed by a country "India"
                                    // gives "MG Road, India".
                                    if (address.equals("")) {
                                        JSONArray addressComponents = jsonObject.getJSONArray("address_components");
                                        if (addressComponents != null) {
                                            for (int i = 0; i < addressComponents.length(); i++) {
                                                JSONObject add = addressComponents.getJSONObject(i);
                                                if (add.getJSONArray("types").toString().contains("street_address")
                                                        || add.getJSONArray("types").toString().contains("route")
                                                        || add.getJSONArray("types").toString().contains("sublocality")
                                                        || add.getJSONArray("types").toString().contains("administrative_area_level_2")
                                                        || add.getJSONArray("types").toString().contains("administrative_area_level_1")
                                                        || add.getJSONArray("types").toString().contains("postal_code")
                                                        || add.getJSONArray("types").toString().contains("country")) {
                                                    if (address.equals("")) {
                                                        address = add.getString("long_name");
                                                    } else {
                                                        address = address + ", " + add.getString("long_name");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {

            }
            // When nothing was extracted, address stays empty and the whole address row is hidden.
            if (address.equals("")) {
                ll_location.setVisibility(View.GONE);
                tv_location.setVisibility(View.GONE);
            } else {
                ll_location.setVisibility(View.VISIBLE);
                tv_location.setVisibility(View.VISIBLE);
                tv_location.setText(address);
            }
        }

    }

    @Override
    public void onFailureResponse(String apiUrl, String errorCallBack) {

    }

    @Override
    public void onRequestPermissionsResult(boolean isGranted, int requestCode) {

    }

    @Override
    public boolean callLocationMain() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Check if Google Play Services is available
        if (NativeUtils.checkPlayServices(this)) {
            // Get the SupportMapFragment and request notification when the map is ready to be used.
            SupportMapFragment mapFragment =
                    (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.frag_map);
            // Requested on every resume, so onMapReady and setMapLocation can run again after each
            // return to the screen; nothing is requested when Play Services are unavailable.
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        setMapLocation();
    }

    private void setMapLocation() {
        // Location updates that arrive before onMapReady are skipped; onMapReady then draws with
        // whatever coordinates are current at that time.
        if (mMap != null) {
            LatLng locationLatLng = null;
            // Coordinates from the extras take priority over the live fix.
            if (!sLatitude.equals("") && !sLongitude.equals("")) {
                locationLatLng = new LatLng(Double.parseDouble(sLatitude), Double.parseDouble(sLongitude));
            } else {
                locationLatLng = new LatLng(latitude, longitude);
            }
            // Cleared first so repeated calls keep exactly one marker.
            mMap.clear();
            mMap.addMarker(new MarkerOptions().position(locationLatLng).title("Your Location"));
            mMap.moveCamera(CameraUpdateFactory.newLatLng(locationLatLng));
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            // Opening from beat outlet info turns the my-location button back off.
            if (getIntent().hasExtra("FROM_BEAT_OUTLET_INFO"))
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
            // Without either location permission the method returns here, so the my-location
            // layer, the zoom and the address display are all skipped.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mMap.setMyLocationEnabled(true);
            mMap.animateCamera(CameraUpdateFactory.zoomTo(15));

            // GPS_WITHOUT_ADDRESS skips both showing an address and geocoding.
            if (!getIntent().hasExtra("GPS_WITHOUT_ADDRESS")) {
                // "EMPTY" is not displayed, but because it is non-empty it still stops geocoding
                // and the result intent.
                if (!sAddress.equals("") && !sAddress.equals("EMPTY")) {
                    ll_location.setVisibility(View.VISIBLE);
                    tv_location.setVisibility(View.VISIBLE);
                    tv_location.setText(sAddress);
                }

                // Geocoding needs a live fix and no ADDRESS extra.
                if (latitude != 0.0 && longitude != 0.0 && sAddress.equals("")) {
                    callGeoCoder();
                }
            }
        }
    }
}
