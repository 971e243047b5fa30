/*
 * Shows the user's digital ID card fetched from the server, lets the user request one when none
 * exists, and saves the rendered card as a JPEG. initViews wires the generate button and sends the
 * first show request. onSuccessResponse routes each reply by its endpoint string and either fills
 * the card views or shows the no-card panel. The download menu item asks for permission with
 * request code 113, and a grant leads to createbitmapImage drawing the card layout into an image
 * file. isID_available is the state shared between the response handler and the menu.
 */
package com.lanvitia.peopledesk.mytab;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.youtab.IDCardResponse;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import org.json.JSONObject;

public class DigitalIDCardActivity extends LanvitiaBaseActivity {

    ImageView iv_company_logo, iv_profile_image;
    TextView tv_emp_name, tv_emp_role, tv_emp_id, tv_valid_date, tv_genetate, tv_system_generated_text;
    LinearLayout ll_id_card, ll_no_id_card;
    /**
     * This is true only while the card panel holds server data, and the download menu item checks
     * it.
     */
    boolean isID_available = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_digital_id_card);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onSuccessResponse(String extras, String responseJson) {
        // extras carries the endpoint name the request was sent with, so each case parses the body
        // into that endpoint's model.
        switch (extras) {
            case "api/show_id_card": {
                IDCardResponse response = new Gson().fromJson(NativeUtils.getJsonReader(responseJson), IDCardResponse.class);
                if (response != null) {
                    if (response.getStatus()) {
                        // A generate flag of 1 is treated as "no card yet": the card panel is
                        // hidden and the no-card panel is shown. Any other value fills and shows
                        // the card.
                        if (response.getGenerateFlag() == 1) {
                            isID_available = false;
                            ll_id_card.setVisibility(View.GONE);
                            ll_no_id_card.setVisibility(View.VISIBLE);
                        } else {
                            //success
                            isID_available = true;
                            ll_id_card.setVisibility(View.VISIBLE);
                            ll_no_id_card.setVisibility(View.GONE);
                            tv_emp_name.setText(response.getIdCard().getEmployeeName());
                            // Labels are built by concatenation; for example, designation Manager
                            // gives "Role - Manager". This is why SetTextI18n is suppressed.
                            tv_emp_role.setText("Role - "+response.getIdCard().getDesignation());
                            tv_emp_id.setText("ID - " + response.getIdCard().getEmployeeId());
                            tv_system_generated_text.setText(getString(R.string.act_system_generated));
                            tv_valid_date.setText(getString(R.string.act_id_card_valid) + " " + response.getIdCard().getValidUpto());
                            ImageUtils.loadImage(this, iv_company_logo, response.getCompanyLogo(), false, false);
                            ImageUtils.loadImage(this, iv_profile_image, response.getIdCard().getProfilePicture(), false, false);
                        }
                    } else {
                        // A false status and a null parse result both lead to the same
                        // NativeUtils.successNoAlert call.
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
            }
            break;
            case "api/generate_id_card": {
                //success
                SuccessResult response = new Gson().fromJson(NativeUtils.getJsonReader(responseJson), SuccessResult.class);
                if (response != null) {
                    if (response.getStatus()) {
                        // The card is reloaded only after the user confirms the success alert, and
                        // that reload switches the screen to the card panel if the server now
                        // returns one. The negative button does nothing.
                        commonHepAlertCallBack(response.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                callGetData("api/show_id_card", "", "", new JSONObject(), true, false);
                            }
                            @Override
                            public void onNegative(DialogInterface dialog) {

                            }
                        });
                    } else {
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
            }
            break;
        }
    }

    /**
     * Failure replies are not handled on this screen, so isID_available keeps its last value.
     */
    @Override
    public void onFailureResponse(String extras, String responseJson) {

    }



    @Override
    public void onRequestPermissionsResult(boolean isGranted, int requestCode) {
        // 113 matches the code sent from the download menu item, so only that grant triggers the
        // save.
        if (isGranted && requestCode == 113) {
            createbitmapImage();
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
    protected void initViews() {

        setHeaderCustomActionBar(getString(R.string.act_digital_id_card));
        iv_company_logo = findViewById(R.id.iv_company_logo);
        iv_profile_image = findViewById(com.qcollect.R.id.iv_profile_image);
        tv_emp_name = findViewById(com.qcollect.R.id.tv_emp_name);
        tv_emp_role = findViewById(com.qcollect.R.id.tv_emp_role);
        tv_emp_id = findViewById(com.qcollect.R.id.tv_emp_id);
        tv_valid_date = findViewById(R.id.tv_valid_date);
        tv_genetate = findViewById(R.id.tv_genetate);
        ll_id_card = findViewById(R.id.ll_id_card);
        ll_no_id_card = findViewById(R.id.ll_no_id_card);
        tv_system_generated_text = findViewById(R.id.tv_system_generated_text);

        tv_genetate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends an empty JSON body; the reply arrives in onSuccessResponse under the same
                // endpoint string.
                callPostData("api/generate_id_card",new JSONObject(), true, false);
            }
        });

        // The first load is sent only after every view field is bound, so the response handler can
        // use those fields.
        callGetData("api/show_id_card", "", "", new JSONObject(), true, false);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_id_card, menu);
        return true;
    }

    public void createbitmapImage() {
        ll_id_card.setDrawingCacheEnabled(true);
        ll_id_card.buildDrawingCache();
        // The bitmap takes the card layout's current size, so the layout must already be measured;
        // a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(ll_id_card.getWidth(), ll_id_card.getHeight(), Bitmap.Config.ARGB_8888);
        ll_id_card.setDrawingCacheEnabled(false);
        Canvas canvas = new Canvas(bitmap);
        // A millisecond timestamp keeps file names distinct between saves, in the form
        // IMG_<millis>.jpg.
        String fileName = "IMG_" + String.valueOf(Calendar.getInstance().getTimeInMillis()) + ".jpg";
        // Files already in the ID card folder are removed through ProjectUtils before the new file
        // is requested.
        ProjectUtils.deleteFilesInDir(this, "/" + getString(R.string.app_name) + "/ID card");
        File imageFile = ProjectUtils.getOutputMediaFile(this, fileName, "/" + getString(R.string.app_name) + "/ID card");
        // A null file means no output file could be made, so the user gets an alert and nothing is
        // drawn or written.
        if (imageFile == null) {
            NativeUtils.ErrorLog("Image download error", "Error creating media file, check storage permissions: ");
            commonHepAlert("Unable to save ID card");
        } else {
            try {
                // JPEG has no alpha: the card is drawn on white, or its clear parts save black.
                canvas.drawColor(Color.WHITE);
                ll_id_card.draw(canvas);
                try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                    // Quality is 90 out of 100. Try-with-resources closes the stream before the
                    // file is read back below.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                }
                // Android 10 (Q) and above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        // On Android 10 and above, the written file is decoded again and passed to
                        // ProjectUtils.saveBitmap with its MIME type, name and folder. The
                        // returned value is only logged, and an IOException from this step gets
                        // its own failure alert.
                        NativeUtils.ErrorLog("URI: ", ProjectUtils.saveBitmap(this, BitmapFactory.decodeFile(imageFile.getAbsolutePath()), Bitmap.CompressFormat.JPEG, "image/jpeg", fileName, "/" + getString(R.string.app_name) + "/ID card").toString());
                        commonHepAlert(getString(R.string.act_download_success_q));
                    } catch (IOException e) {
                        e.printStackTrace();
                        commonHepAlert("Unable to save ID card");
                    }
                } else {
                    // Below Android 10, the file written above is the saved result.
                    commonHepAlert(getString(R.string.act_download_success));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                commonHepAlert("Unable to save ID card");
            } catch (IOException e) {
                e.printStackTrace();
                commonHepAlert("Unable to save ID card");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_download: {
                // Without a shown card, the user is told to generate one instead of being asked
                // for permission.
                if (isID_available){
                    checkPermission(113, downloadPermission);
                } else {
                    commonHepAlert("Please generate ID card");
                }
            }
            break;
            case android.R.id.home: {
                // The home case is last, so it needs no break; the method returns true for every
                // item.
                onBackPressed();
            }
        }
        return true;
    }
}
