/*
 * Fetches an employee's visiting card from "api/visiting_card", fills the card views, and lets the
 * user save or share the card as a JPEG. initViews binds the views, requests the download
 * permission and posts an empty request; onSuccessResponse parses the reply with Gson and passes
 * it to setData. The download and share menu items each draw the card frame into a bitmap, clear
 * the app's VisitingCard folder and write a new time-stamped JPEG there. On Android Q and above,
 * download also passes the image to ProjectUtils.saveBitmap, while share gives a FileProvider URI
 * to a chooser.
 */
package com.lanvitia.peopledesk.mytab;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.youtab.VisitingCardResponse;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import org.json.JSONObject;

public class VisitingCardActivity extends LanvitiaBaseActivity {

    LinearLayout ll_visiting_card, ll_client_logo, ll_work_location;
    ImageView iv_logo, iv_client_logo;
    TextView tv_name, tv_designation, tv_no, tv_address, tv_address_1, tv_work_location;
    FrameLayout fl_visitingcaard_bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is passed to the base class's two-argument onCreate instead of calling
        // setContentView here.
        super.onCreate(savedInstanceState, R.layout.activity_visiting_card);
    }

    @Override
    protected void initViews() {
        setHeaderCustomActionBar(getString(R.string.visiting_card));
        ll_visiting_card = findViewById(R.id.ll_visiting_card);
        iv_logo = findViewById(R.id.iv_logo);
        tv_name = findViewById(R.id.tv_name);
        tv_designation = findViewById(R.id.tv_designation);
        tv_no = findViewById(R.id.tv_no);
        tv_address = findViewById(R.id.tv_address);
        tv_address_1 = findViewById(R.id.tv_address_1);
        fl_visitingcaard_bitmap = findViewById(R.id.fl_visitingcaard_bitmap);
        iv_client_logo = findViewById(R.id.iv_client_logo);
        ll_client_logo = findViewById(R.id.ll_client_logo);
        ll_work_location = findViewById(R.id.ll_work_location);
        tv_work_location = findViewById(R.id.tv_work_location);
        // The card request is sent right after the permission request and does not wait for its
        // result; onRequestPermissionsResult below is empty.
        checkPermission(113, downloadPermission);
        callVisitingCard();
    }

    @Override
    public void onLocationResponse() {

    }

    /**
     * Failed calls are ignored here, so no view changes and no message is shown.
     */
    @Override
    public void onFailureResponse(String TASK, String response) {

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }


    @Override
    public void onSuccessResponse(String TASK, String response) {
        // Only the "api/visiting_card" task is handled; responses for any other task are ignored.
        switch (TASK) {
            case "api/visiting_card":
                VisitingCardResponse visitingCardResponse = null;
                visitingCardResponse = new Gson().fromJson(NativeUtils.getJsonReader(response), VisitingCardResponse.class);
                // A null parse result hides the card with INVISIBLE, which keeps its layout space,
                // and shows the no-data alert; a non-null result shows the card and fills it.
                if (visitingCardResponse != null) {
                    ll_visiting_card.setVisibility(View.VISIBLE);
                    setData(visitingCardResponse);
                } else {
                    ll_visiting_card.setVisibility(View.INVISIBLE);
                    NativeUtils.successNoAlert(VisitingCardActivity.this);
                }
                break;
        }
    }

    /**
     * Expects getEmployeeInfo() and its string fields to be non-null, since equals and isEmpty are
     * called on them directly.
     */
    public void setData(VisitingCardResponse data) {
        ImageUtils.loadImage(VisitingCardActivity.this, iv_logo, data.getEmployeeInfo().getVisitingCardLogo(), false, false);
        ImageUtils.loadImage(VisitingCardActivity.this, iv_client_logo, data.getEmployeeInfo().getVisitingCardLogoTwo(), false, false);
        // An empty second logo URL hides the client-logo block with INVISIBLE, so it keeps its
        // space and the card layout does not shift.
        if (!data.getEmployeeInfo().getVisitingCardLogoTwo().equals("")) {
            ll_client_logo.setVisibility(View.VISIBLE);
        } else {
            ll_client_logo.setVisibility(View.INVISIBLE);
        }
        tv_name.setText(data.getEmployeeInfo().getFirstName() + " " + data.getEmployeeInfo().getLastName());
        tv_designation.setText(data.getEmployeeInfo().getRoleName());
        // With contact X and email Y the line reads "X | Y"; with an empty email it shows only X.
        if (data.getEmployeeInfo().getEmailId().equals("")) {
            tv_no.setText(data.getEmployeeInfo().getContactNo());
        } else {
            tv_no.setText(data.getEmployeeInfo().getContactNo() + " | " + data.getEmployeeInfo().getEmailId());
        }
        tv_address.setText(data.getEmployeeInfo().getAddress1());
        tv_address_1.setText(data.getEmployeeInfo().getAddress2());
        // An empty work location uses GONE, so that row takes no space on the card.
        if (data.getEmployeeInfo().getWorkLocation().isEmpty()) {
            ll_work_location.setVisibility(View.GONE);
        } else {
            ll_work_location.setVisibility(View.VISIBLE);
            tv_work_location.setText(data.getEmployeeInfo().getWorkLocation());
        }
    }

    public void callVisitingCard() {
        // The request body is an empty JSON object; the server reply arrives through
        // onSuccessResponse with task "api/visiting_card".
        JSONObject request = new JSONObject();
        callPostData("api/visiting_card", request, true, false);
    }

    public void createbitmapImage() {
        String imageName;

        fl_visitingcaard_bitmap.setDrawingCacheEnabled(true);
        fl_visitingcaard_bitmap.buildDrawingCache();

        // The frame must already be laid out with a non-zero size, because Bitmap.createBitmap
        // throws IllegalArgumentException when the width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(fl_visitingcaard_bitmap.getWidth(), fl_visitingcaard_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        fl_visitingcaard_bitmap.setDrawingCacheEnabled(false);
        Canvas canvas = new Canvas(bitmap);
        // The name comes from the current time in milliseconds; a value of 123 would give
        // "IMG_123.jpg".
        imageName = "IMG_" + String.valueOf(Calendar.getInstance().getTimeInMillis()) + ".jpg";

        // Download and share write to the same VisitingCard folder and each clears it first, so a
        // new save or share deletes the file the other one wrote.
        ProjectUtils.deleteFilesInDir(this, "/" + getString(R.string.app_name) + "/VisitingCard");
        File mediaFile = ProjectUtils.getOutputMediaFile(this, imageName, "/" + getString(R.string.app_name) + "/VisitingCard");
        // When no file can be made, the failure is only logged and the user sees no message.
        if (mediaFile == null) {
            NativeUtils.ErrorLog("Image download error", "Error creating media file, check storage permissions: ");
            return;
        }
        try {
            // The frame must be drawn onto the canvas before compress, or the file holds an empty
            // bitmap.
            // JPEG has no alpha: the card is drawn on white, or its clear parts save black.
            canvas.drawColor(Color.WHITE);
            fl_visitingcaard_bitmap.draw(canvas);
            try (FileOutputStream fos = new FileOutputStream(mediaFile)) {
                // JPEG quality 90; the return value of compress is not checked.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
            }
            // On Q and above, the written file is decoded back and passed to saveBitmap with the
            // same name and folder. An IOException there is only printed, and the Q success alert
            // still shows.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    try {
                        Uri uri = ProjectUtils.saveBitmap(this, BitmapFactory.decodeFile(mediaFile.getAbsolutePath()), Bitmap.CompressFormat.JPEG, "image/jpeg", imageName, "/" + getString(R.string.app_name) + "/VisitingCard");
                        NativeUtils.ErrorLog("URI: ", uri.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Throwable th) {
                    throw th;
                }
                // Each SDK branch shows its own success message string.
                commonHepAlert(getString(R.string.visiting_card_download_success_q));
            } else {
                commonHepAlert(getString(R.string.visiting_card_download_success));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error, Please Try again", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error, Please Try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Renders and writes the card the same way as createbitmapImage, but then sends the file out
     * through a share chooser instead of saving it.
     */
    private void shareImage() {
        String imageName;

        fl_visitingcaard_bitmap.setDrawingCacheEnabled(true);
        fl_visitingcaard_bitmap.buildDrawingCache();

        Bitmap bitmap = Bitmap.createBitmap(fl_visitingcaard_bitmap.getWidth(), fl_visitingcaard_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        fl_visitingcaard_bitmap.setDrawingCacheEnabled(false);
        Canvas canvas = new Canvas(bitmap);
        imageName = "IMG_" + String.valueOf(Calendar.getInstance().getTimeInMillis()) + ".jpg";

        ProjectUtils.deleteFilesInDir(this, "/" + getString(R.string.app_name) + "/VisitingCard");
        File mediaFile = ProjectUtils.getOutputMediaFile(this, imageName, "/" + getString(R.string.app_name) + "/VisitingCard");
        if (mediaFile == null) {
            NativeUtils.ErrorLog("Image download error", "Error creating media file, check storage permissions: ");
            return;
        }
        try {
            // JPEG has no alpha: the card is drawn on white, or its clear parts save black.
            canvas.drawColor(Color.WHITE);
            fl_visitingcaard_bitmap.draw(canvas);
            try (FileOutputStream fos = new FileOutputStream(mediaFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            // The authority must match a FileProvider declared as package name plus ".provider",
            // and its paths must cover the file's folder; otherwise getUriForFile throws
            // IllegalArgumentException, which the catch below turns into the error toast.
            intent.putExtra(Intent.EXTRA_STREAM, androidx.core.content.FileProvider.getUriForFile(this, getPackageName() + ".provider", mediaFile));
            startActivity(Intent.createChooser(intent, "Share Image"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error, Please Try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_download_visiting_card, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Back is handled here for the home arrow, and the method returns true for every item,
        // including ids not listed.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_download:
                createbitmapImage();
                break;
            case R.id.menu_share:
                shareImage();
                break;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(boolean report, int requestCode) {

    }
}
