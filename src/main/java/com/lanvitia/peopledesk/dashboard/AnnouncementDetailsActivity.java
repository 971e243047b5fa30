/*
 * Shows one announcement, whose id comes from the ANNOUNCEMENT_ID intent extra. initViews reads
 * the extras, sizes the banner and posts the id to the update endpoint. onSuccessResponse fills
 * the banner, title, date and message from the first item returned and turns web addresses in the
 * message into links. When the screen was opened from a push, back opens DashboardActivity instead
 * of the default back handling.
 */
package com.lanvitia.peopledesk.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.app.LanvitiaApplication;
import com.lanvitia.peopledesk.models.dashboard.AnnouncementsListResponce;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementDetailsActivity extends LanvitiaBaseActivity {
    ImageView iv_banner;
    TextView tv_anndec_title, tv_anndec_date, tv_anndec_dec;
    /**
     * Stays -1 when the intent has no ANNOUNCEMENT_ID, and that value is still sent in the
     * request.
     */
    int announcement_id = -1;
    List<AnnouncementsListResponce.Response> responseList = new ArrayList<AnnouncementsListResponce.Response>();
    /**
     * Read from FROM_PUSH; it decides what onBackPressed does.
     */
    boolean fromPush = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_announcement_details);
    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onSuccessResponse(String URL, String response) {
        switch (URL) {
            case "api/update_employee_announcement":
                AnnouncementsListResponce responce = new Gson().fromJson(NativeUtils.getJsonReader(response), AnnouncementsListResponce.class);
                if (responce != null) {
                    if (responce.getStatus()) {
                        // Only the first returned item is shown. An empty list leaves the views as
                        // the layout defines them.
                        responseList.clear();
                        responseList.addAll(responce.getResponse());
                        if (responseList.size() > 0) {
                            if (responseList.get(0).getAnnouncementImage().equals("")) {
                                iv_banner.setVisibility(View.GONE);
                            } else {
                                iv_banner.setVisibility(View.VISIBLE);
                                ImageUtils.loadImage(this, iv_banner, responseList.get(0).getAnnouncementImage(),false,false);
                            }
                            tv_anndec_title.setText("" +  responseList.get(0).getSubject());
                            tv_anndec_date.setText(responseList.get(0).getCreatedAt());
                            tv_anndec_dec.setText("" +  responseList.get(0).getMessage());
                            // Linkify works on the text already set, so it must run after setText.
                            // setLinkTextColor then colours the links it created.
                            Linkify.addLinks(tv_anndec_dec, Linkify.WEB_URLS);
                            tv_anndec_dec.setLinkTextColor(ContextCompat.getColor(LanvitiaApplication.getContext(), R.color.w_color_dark_blue));
                        }
                    } else {
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;
        }

    }

    @Override
    public void onLocationResponse() {

    }

    @Override
    public void onFailureResponse(String URL, String response) {

    }

    @Override
    public void onRequestPermissionsResult(boolean isPermissionsGranted, int permsRequestCode) {

    }

    @Override
    protected void initViews() {
        setHeaderCustomActionBar(getString(R.string.details));
        announcement_id = getIntent().getIntExtra("ANNOUNCEMENT_ID", -1);
        fromPush = getIntent().getBooleanExtra("FROM_PUSH", false);

        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        // The runnable runs after layout, when the measured width is known, and sets the height to
        // half of it. For example, a width of 1080 gives 540. The LinearLayout params assume the
        // banner's parent is a LinearLayout.
        iv_banner.post(new Runnable() {
            @Override
            public void run() {
                int width = iv_banner.getMeasuredWidth();
                int height = width / 2;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                iv_banner.setLayoutParams(layoutParams);
            }
        });

        tv_anndec_title = (TextView) findViewById(R.id.tv_anndec_title);
        tv_anndec_date = (TextView) findViewById(R.id.tv_anndec_date);
        tv_anndec_dec = (TextView) findViewById(R.id.tv_anndec_dec);
        callAnnouncementDetail(announcement_id);
    }

    private void callAnnouncementDetail(int announcement_id) {
        JSONObject object = new JSONObject();
        try {
            object.put("announcement_id", announcement_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result returns through onSuccessResponse under this same URL string.
        callPostData("api/update_employee_announcement", object, true, false);

    }

    @Override
    public void onBackPressed() {
        // When opened from a push, back starts DashboardActivity and finishes this screen instead
        // of leaving by the default back handling.
        if (fromPush) {
            startActivity(new Intent(this, DashboardActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
