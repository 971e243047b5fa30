/*
 * Lets the user set a profile picture, either from the camera or from the gallery followed by
 * cropping, and optionally pick one of a stored list of places, then sends these to the
 * api/set_profile endpoint. Flags read from the stored emp_details preferences decide which
 * sections show, whether a picture is required, and whether location and reverse geocoding are
 * used. The fields profileUrl, geoLocationList and lastSelectedPosition are shared by
 * enableSubmit, which keeps the submit button in step, and by callUpdateProfile, which builds the
 * request. On submit, callGeoCoder runs first when geocoding is on, and its response fills
 * addressJson and then calls callUpdateProfile. A successful set_profile response stores the
 * returned picture and either opens the dashboard in a new task or returns RESULT_OK to the
 * caller.
 */
package com.lanvitia.peopledesk.authentication;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.camera.CameraActivity;
import com.lanvitia.peopledesk.cropper.CropImage;
import com.lanvitia.peopledesk.cropper.CropImageView;
import com.lanvitia.peopledesk.dashboard.DashboardActivity;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.models.authentication.GeoLocation;
import com.lanvitia.peopledesk.models.youtab.FirstTimeProfileResult;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.NetworkConnectivity;
import com.qcollect.R;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The latitude, longitude and uploadPermission fields used below are not declared in this class,
 * so they come from LanvitiaBaseActivity, as do the hooks overridden here.
 */
public class FirstTimeProfileActivity extends LanvitiaBaseActivity {

    /**
     * Request code that routes the camera result in onActivityResult, kept apart from the two
     * CropImage request codes handled there.
     */
    private static final int INTENT_CAMERA_ACTIVITY = 101;
    ImageView iv_profile_image,iv_close;
    LinearLayout ll_empty_profile_image,ll_profile_image,ll_location;
    RecyclerView rv_gps_location;
    TextView tv_submit;
    private TextView tv_picture_gallery;
    LinearLayout ll_image;
    private Button btn_picture_camera;

    /**
     * Set from ft_gps_flag in initViews and handed to the base class through callLocationMain.
     */
    boolean isGpsNeed = false;
    /**
     * True only when the starting intent's FROM extra is "PROFILE"; it picks the location flag key
     * and decides whether success finishes with a result or opens the dashboard.
     */
    boolean isFromProfile = false;
    /**
     * When false, setProfileLocation hides the place section and leaves geoLocationList empty, so
     * no place choice is required.
     */
    boolean locationFlag = false;
    Dialog lanvitiaProgressDialog;

    List<GeoLocation> geoLocationList = new ArrayList<>();
    GeoLocationAdapter geoLocationAdapter;
    /**
     * Index into geoLocationList of the chosen place; -1 means none is chosen yet, and both submit
     * checks and place_id depend on that sentinel.
     */
    int lastSelectedPosition = -1;
    /**
     * Starts empty and is replaced by each geocoding response; callUpdateProfile sends it as
     * "address" only when the GPS flag is on.
     */
    JSONObject addressJson = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, com.lanvitia.peopledesk.R.layout.activity_first_time_profile);
    }

    @Override
    protected void initViews() {
        // The FROM extra is compared with equals, so any other value, including
        // "first_time_profile", counts as first-time entry.
        if(getIntent() != null && getIntent().getStringExtra("FROM").equals("PROFILE")){
            isFromProfile = true;
        }else {
            isFromProfile = false;
        }
        if (isFromProfile) {
            setHeaderCustomActionBar("");
        }
        if(isFromProfile){
                        // The location flag is read from a different preference key depending on
                        // the entry path, and only the value "1" turns it on.
                        locationFlag = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskchange_pro_pic_loc_flag").equals("1");

        } else {
                        locationFlag = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskft_pro_pic_loc_flag").equals("1");
        }

        ll_profile_image = findViewById(R.id.ll_profile_image);
        iv_close = findViewById(R.id.iv_close);
        ll_empty_profile_image = findViewById(com.lanvitia.peopledesk.R.id.ll_empty_profile_image);
        ll_location = findViewById(R.id.ll_location);
        ll_image = findViewById(com.lanvitia.peopledesk.R.id.ll_image);
        iv_profile_image = findViewById(R.id.iv_profile_image);
        rv_gps_location = findViewById(com.lanvitia.peopledesk.R.id.rv_gps_location);
        tv_submit = findViewById(R.id.tv_submit);
        tv_picture_gallery = findViewById(com.lanvitia.peopledesk.R.id.tv_picture_gallery);
        btn_picture_camera = findViewById(com.lanvitia.peopledesk.R.id.btn_picture_camera);
        // This comparison ignores case, unlike the other flag checks here, so "1" is the only
        // accepted value either way.
        if(LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_profile_gallery_flag").equalsIgnoreCase("1")){
            tv_picture_gallery.setVisibility(View.VISIBLE);
        } else{
            tv_picture_gallery.setVisibility(View.GONE);

        }


        // Places are laid out in two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rv_gps_location.setLayoutManager(gridLayoutManager);

        // The adapter is created over geoLocationList before setProfileLocation runs, because that
        // method calls notifyDataSetChanged on it.
        geoLocationAdapter = new GeoLocationAdapter(this, geoLocationList);
        rv_gps_location.setAdapter(geoLocationAdapter);

        if (LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_gps_flag").equals("1")) {
            isGpsNeed = true;
        } else {
            isGpsNeed = false;
        }

        // setProfilePicture runs enableSubmit while geoLocationList is still empty.
        // setProfileLocation then fills the list without recomputing the button, which is why the
        // submit handler checks the place selection again.
        setProfilePicture();
        setProfileLocation();

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picture rules apply only when the picture block is on. With req_flag "1", a
                // picture must exist and differ from the stored one. Otherwise any non-empty path
                // is enough. For example, with a stored path "a" and profileUrl "a", req_flag "1"
                // shows the alert, while req_flag "0" proceeds and callUpdateProfile sends no
                // file.
                if (LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_profile_pic_flag").equals("1")) {
                    if (LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_profile_pic_req_flag").equals("1")) {
                        if (profileUrl.equals("") || LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_profile_picture").equals(profileUrl)) {
                            commonHepAlert(getString(com.lanvitia.peopledesk.R.string.act_ft_profile_alert));
                            return;
                        }
                    } else if (profileUrl.equals("")) {
                        commonHepAlert(getString(com.lanvitia.peopledesk.R.string.act_ft_profile_alert));
                        return;
                    }
                }
                // A second guard for the place choice: a non-empty list with lastSelectedPosition
                // still -1 shows the location alert and sends nothing.
                if (geoLocationList.size() > 0 && lastSelectedPosition <= -1) {
                    commonHepAlert(getString(com.lanvitia.peopledesk.R.string.act_ft_location_alert));
                } else if (NetworkConnectivity.checkNow(FirstTimeProfileActivity.this)) {
                    // The loader stays up across the geocode and upload chain. It is dismissed
                    // only in the set_profile success branch or in onFailureResponse.
                    lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(FirstTimeProfileActivity.this, false);
                    // The flags are read again at click time rather than taken from isGpsNeed.
                    // Geocoding runs only when both the GPS and geo_coding flags are "1".
                    if (LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_gps_flag").equals("1")) {
                        if (LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_geo_coding_flag").equals("1")) {
                            callGeoCoder();
                        } else {
                            callUpdateProfile();
                        }
                    } else {
                        callUpdateProfile();
                    }

                } else {
                    NativeUtils.noInternetAlert(FirstTimeProfileActivity.this);
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the path hides the preview, shows the empty placeholder and, through
                // enableSubmit, disables submit again.
                profileUrl = "";
                setProfilePicture();
            }
        });

        btn_picture_camera.setOnClickListener(v -> {
            callCameraActivity();
        });

        tv_picture_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 113 is matched in onRequestPermissionsResult, which opens the
                // gallery picker only when permission is granted.
                checkPermission(113, uploadPermission);
            }
        });
    }
    /*************************************************** API call Starts ***********************************************************************/

    private void callGeoCoder() {
        JSONObject jsonObject = new JSONObject();
        try {
                        // The geocoding "latlng" parameter is "lat,lng". For example, latitude
                        // 12.5 and longitude 77.25 give "12.5,77.25".
                        jsonObject.put("latlng", String.valueOf(latitude) + "," + String.valueOf(longitude));
            jsonObject.put("key", "YOUR_GOOGLE_MAPS_API_KEY");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The base URL passed here is the value onSuccessResponse compares against to pick the
        // geocoding branch.
        callNPostData("https://maps.googleapis.com/", "maps/api/geocode/json", jsonObject, false, false);
    }

    private void callUpdateProfile() {
        JSONObject jsonObject = new JSONObject();
        NativeUtils.checkAddressJson(addressJson);
        try {
            jsonObject.put("image_type", "profile_picture");
            // With the GPS flag on, the request carries the address object and the coordinates.
            // Otherwise it sends empty coordinate strings and no address key.
            if (LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_gps_flag").equals("1")) {
                jsonObject.put("address", addressJson);
                                jsonObject.put("latitude", String.valueOf(latitude));
                jsonObject.put("longitude", String.valueOf(longitude));

            } else {
                jsonObject.put("latitude", "");
                jsonObject.put("longitude", "");
            }
            // place_id is the id of the selected GeoLocation, or an empty string when no place was
            // chosen.
            if(lastSelectedPosition>=0)
            {
                jsonObject.put("place_id",String.valueOf(geoLocationList.get(lastSelectedPosition).getId()));
            }else {

                jsonObject.put("place_id","");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An unchanged stored picture is not uploaded again
        if (LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_profile_picture").equals(profileUrl)) {
            callPostUpload("api/set_profile", "", "", jsonObject, false);
        } else {
            // The new picture's local path is uploaded under the part name "profile_pic".
            callPostUpload("api/set_profile", "profile_pic", profileUrl, jsonObject, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(boolean isPermissionsGranted, int requestCode) {
        // The gallery picker's result comes back to onActivityResult under
        // CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE.
        if (requestCode == 113 && isPermissionsGranted) {
            CropImage.startPickOnlyImageFromGallery(FirstTimeProfileActivity.this);
        }
    }

    /*************************************************** API call Ends ***********************************************************************/

    /*************************************************** Response Starts ***********************************************************************/

    @Override
    public void onSuccessResponse(String url, String response) {
        // The loader is dismissed as soon as the set_profile response arrives. A null result or a
        // false status then shows no dialog.
        if (url.equals("api/set_profile")) {
            LanvitiaProgressDialog.dismissLoader(lanvitiaProgressDialog);
            FirstTimeProfileResult firstTimeProfileResult = new Gson().fromJson(NativeUtils.getJsonReader(response), FirstTimeProfileResult.class);
            if (firstTimeProfileResult != null) {
                if (firstTimeProfileResult.getStatus()) {
                    // Saving the server's picture value makes later submits treat it as unchanged:
                    // it fails the required-picture check, and the upload sends no file.
                    LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_profile_picture", firstTimeProfileResult.getProfilePicture());
                    commonHepAlertCallBack(firstTimeProfileResult.getMessage(), new NativeDialogClickListener() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            // The activity finishes only after the user confirms the success
                            // dialog. onNegative does nothing, so only the positive path leaves.
                            if (!isFromProfile) {
                                                                Intent dashboardIntent = new Intent(FirstTimeProfileActivity.this, DashboardActivity.class);
                                // Using CLEAR_TASK together with NEW_TASK makes the dashboard the
                                // root of a new task, so back navigation cannot return here.
                                dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(dashboardIntent);
                            } else {
                                // An empty intent with RESULT_OK tells the calling screen the
                                // update succeeded. The new picture is already in preferences.
                                Intent dashboardIntent = new Intent();
                                setResult(RESULT_OK, dashboardIntent);
                            }
                            finish();
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {

                        }
                    });
                }
            }
        }else if(url.equals("https://maps.googleapis.com/")){
            // Collect the address parts of the first geocoding result
            try {
                if(response != null){
                    JSONObject jsonObject = new JSONObject(response);
                    // addressJson is rebuilt on every response so that parts from an earlier
                    // geocode are not carried over. The status is stored even when it is not "OK".
                    addressJson = new JSONObject();
                    addressJson.put("status",NativeUtils.getStringFromJson(jsonObject,"status"));
                    if(NativeUtils.getStringFromJson(jsonObject,"status") .equals("OK")){
                        JSONArray array = jsonObject.getJSONArray("results");
                        if(array != null && array.length() > 0 ){
                            // Only the first result's components are used.
                            JSONObject object = array.getJSONObject(0);
                            if(object != null && object.has("address_components")){
                                JSONArray addressComponent = object.getJSONArray("address_components");
                                if(addressComponent != null){
                                    for (int i=0;i<addressComponent.length();i++){
                                        JSONObject jsonObject1 = addressComponent.getJSONObject(i);
                                        // Each test is a substring match on the serialized types
                                        // array, so "sublocality" also matches
                                        // "sublocality_level_1". A later component matching the
                                        // same key overwrites an earlier one.
                                        if(jsonObject1.getJSONArray("types").toString().contains("street_address")){
                                            addressJson.put("street",jsonObject1.getString("long_name"));
                                        }
                                        if(jsonObject1.getJSONArray("types").toString().contains("route")){
                                            addressJson.put("route",jsonObject1.getString("long_name"));
                                        }
                                        if(jsonObject1.getJSONArray("types").toString().contains("sublocality")){
                                            addressJson.put("locality",jsonObject1.getString("long_name"));
                                        }
                                        if(jsonObject1.getJSONArray("types").toString().contains("administrative_area_level_2")){
                                            // The second-level administrative area is stored as
                                            // "city" and the first-level one as "state".
                                            addressJson.put("city",jsonObject1.getString("long_name"));
                                        }
                                        if(jsonObject1.getJSONArray("types").toString().contains("administrative_area_level_1")){
                                            addressJson.put("state",jsonObject1.getString("long_name"));
                                        }
                                        if(jsonObject1.getJSONArray("types").toString().contains("postal_code")){
                                            addressJson.put("postal_code",jsonObject1.getString("long_name"));
                                        }
                                        if(jsonObject1.getJSONArray("types").toString().contains("country")){
                                            addressJson.put("country",jsonObject1.getString("long_name"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The profile update runs after parsing even when the status is not "OK" or the
                // response is null. In that case addressJson holds only the status, or stays as it
                // was.
                callUpdateProfile();

            }catch (Exception e){
            }
        }
    }

    @Override
    public void onFailureResponse(String url, String error) {
        // A failure in either the geocode or the upload request only dismisses the loader. No
        // message is shown here.
        LanvitiaProgressDialog.dismissLoader(lanvitiaProgressDialog);

    }

    /*************************************************** Response Ends ***********************************************************************/

/****************************************************************************** Profile Picture Starts ******************************************************************************/
    private String profileUrl = "";

    /**
     * With the picture flag off, the block is hidden and enableSubmit treats the picture as not
     * needed. With it on, an empty path shows the placeholder and "Take Photo", and a path shows
     * the preview, the close icon and "Retake". Every branch ends by recomputing the submit state.
     */
    private void setProfilePicture() {
        if (LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_profile_pic_flag").equals("1")) {
            ll_image.setVisibility(View.VISIBLE);
            if (profileUrl.equals("")) {
                iv_close.setVisibility(View.INVISIBLE);
                btn_picture_camera.setText("Take Photo");
                ll_empty_profile_image.setVisibility(View.VISIBLE);
                iv_profile_image.setVisibility(View.GONE);
            } else {
                iv_close.setVisibility(View.VISIBLE);
                                btn_picture_camera.setText("Retake");
                ll_empty_profile_image.setVisibility(View.GONE);
                iv_profile_image.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(this, iv_profile_image, profileUrl, false, false);
            }
        } else {
            ll_image.setVisibility(View.GONE);
        }
        enableSubmit();
    }

    /**
     * Submit is enabled only with a non-empty picture path (or with the picture block hidden),
     * and, when places are listed, a chosen place.
     */
    private void enableSubmit() {
        // The && binds before the ||, so the test reads: block hidden, or path non-null and
        // non-empty. For example, a visible block with path "" disables submit whatever place is
        // chosen.
        if(ll_image.getVisibility() != View.VISIBLE || profileUrl != null && !profileUrl.equals("")){
            // An empty place list needs no selection. Otherwise any index from 0 up enables
            // submit.
            if(geoLocationList.size() <=0 || lastSelectedPosition>-1){
                tv_submit.setEnabled(true);
                tv_submit.setBackgroundResource(com.lanvitia.peopledesk.R.drawable.rectangle_corner_new_dashboard);
            }else {
                tv_submit.setEnabled(false);
                tv_submit.setBackgroundResource(com.lanvitia.peopledesk.R.drawable.rectangle_corner_new_dashboard_gray);
            }
        } else {
            tv_submit.setEnabled(false);
            tv_submit.setBackgroundResource(com.lanvitia.peopledesk.R.drawable.rectangle_corner_new_dashboard_gray);

        }
    }
/****************************************************************************** Profile Picture Ends ******************************************************************************/

/****************************************************************************** Location Picture Start ******************************************************************************/
private void setProfileLocation() {
    if (locationFlag) {
        // The places come from the stored ft_geo_location JSON. An empty parse hides the section
        // and sets no click listener, so lastSelectedPosition stays -1.
        List<GeoLocation> listResult = NativeUtils.jsonToListParser(LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_geo_location"), GeoLocation[].class);
        if(listResult.size()>0) {
            geoLocationList.clear();
            geoLocationList.addAll(listResult);
            geoLocationAdapter.notifyDataSetChanged();
            ll_location.setVisibility(View.VISIBLE);
            geoLocationAdapter.SetOnItemClickListener(new OnItemRecycleViewClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Single selection: the previous item is set back to "N" before the new one is
                    // set to "Y". For example, tapping 0 then 2 leaves item 0 "N", item 2 "Y" and
                    // lastSelectedPosition 2.
                    if (lastSelectedPosition >= 0) {
                        geoLocationList.get(lastSelectedPosition).setSelectedFlag("N");
                    }
                    lastSelectedPosition = position;
                    geoLocationList.get(lastSelectedPosition).setSelectedFlag("Y");
                    geoLocationAdapter.notifyDataSetChanged();
                    // The submit state is recomputed here because this is the point where a place
                    // first becomes selected.
                    enableSubmit();
                }
            });
        }else{
            ll_location.setVisibility(View.GONE);
        }
    } else {
        ll_location.setVisibility(View.GONE);
    }
}
/****************************************************************************** Location Picture Ends ******************************************************************************/

    @Override
    public boolean callLocationMain() {
        return isGpsNeed;
    }

    @Override
    public void onLocationResponse() {

    }

    private void callCameraActivity() {
        Intent cameraIntent = new Intent(FirstTimeProfileActivity.this, CameraActivity.class);
        // CameraActivity returns the saved file's path in the "FILE_UEL" extra, which
        // onActivityResult reads.
        cameraIntent.putExtra("FROM", "first_time_profile");
        cameraIntent.putExtra("IS_FRONT", true);
        cameraIntent.putExtra("IS_HUMAN_IMAGE", false);
        startActivityForResult(cameraIntent, INTENT_CAMERA_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case INTENT_CAMERA_ACTIVITY:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The path is taken as returned by NativeUtils.isFileAvailable and shown
                        // at once. The submit checks later reject an empty result.
                        profileUrl = NativeUtils.isFileAvailable(data.getStringExtra("FILE_UEL"));
                        setProfilePicture();
                    }
                }
                                break;
            case CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE:
                                if (resultCode == RESULT_OK) {
                    Uri imageUri = CropImage.getPickImageResultUri(this, data);
                    if (imageUri != null) {
                                                // Cropping starts only for file or content URIs
                                                // whose MIME type contains "image". Other types show
                                                // the unsupported-file alert. A content URI with no
                                                // MIME type, or any other scheme, does nothing.
                                                if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                            String mimeType = ImageUtils.getMimeType(this, imageUri);
                            if (mimeType != null && mimeType.contains("image")) {
                                                                CropImage.activity(imageUri)
                                        .setGuidelines(CropImageView.Guidelines.ON)
                                        .setInitialCropWindowPaddingRatio(0)
                                        .setMultiTouchEnabled(true)
                                        .start(this);
                            } else {
                                commonHepAlert(getString(com.lanvitia.peopledesk.R.string.file_not_support));
                            }
                        } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
                            String selectedMediaType = ImageUtils.getMimeType(this, imageUri);
                            if (selectedMediaType != null) {
                                if (selectedMediaType.contains("image")) {
                                                                        CropImage.activity(imageUri)
                                            .setGuidelines(CropImageView.Guidelines.ON)
                                            .setInitialCropWindowPaddingRatio(0)
                                            .setMultiTouchEnabled(true)
                                            .start(this);
                                } else {
                                    commonHepAlert(getString(com.lanvitia.peopledesk.R.string.file_not_support));
                                }
                            }
                        }

                    }
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                                // Both codes carry a result. RESULT_OK uses the cropped file,
                                // while the error code shows the crop error. A cancelled crop
                                // leaves the current picture unchanged.
                                if (resultCode == RESULT_OK || resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    if (resultCode == RESULT_OK) {
                        NativeUtils.ErrorLog("Cropping", "" + result.getUri().toString());
                        // The cropped URI string is turned into a java.net.URI to build the File.
                        // The path is taken only if that file exists.
                        File file = new File(URI.create(result.getUri().toString()));
                        if (file.exists()) {
                            profileUrl = file.getAbsolutePath();
                            setProfilePicture();
                        }
                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        commonHepAlert("Cropping failed: " + result.getError());
                    }
                }
                break;
            default:
                // Any other request code is passed on to the base activity.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
