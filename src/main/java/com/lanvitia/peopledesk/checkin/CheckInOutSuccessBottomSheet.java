/*
 * Shows a non-cancelable bottom sheet after a successful check-in or check-out, filled from a
 * CheckInCheckOutResponse: greeting icon, message as title, greeting text as description. When the
 * response has banners, the list and close button appear after one second, and the user leaves by
 * tapping a banner or closing. With no banners, nothing is tappable and the user is sent to the
 * dashboard after 2.5 seconds. Both dashboard exits start DashboardActivity in a fresh task and
 * finish the calling activity.
 */
package com.lanvitia.peopledesk.checkin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.dashboard.DashboardActivity;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.ProjectUtils;

public class CheckInOutSuccessBottomSheet extends BottomSheetDialog {
    CheckInCheckOutResponse result;
    LinearLayout ll_check_in_check_out, ll_list;
    Activity activity;
    String pageFrom;
    RecyclerView rv_list;
    ImageView iv_icon;
    TextView tv_desc, tv_title;
    LinearLayoutCompat ll_close;

    /**
     * The activity is kept to load images, start the dashboard and finish the flow. result must
     * not be null, because onCreate reads it without a check.
     */
    public CheckInOutSuccessBottomSheet(@NonNull Activity context, String pageFrom, CheckInCheckOutResponse result) {
        super(context, R.style.SheetDialogBlack);
        this.activity = context;
        this.pageFrom = pageFrom;
        this.result = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Blocks back press and outside taps, so the sheet is left only through the close button,
        // a banner tap or the timed redirect.
        setCancelable(false);

        setContentView(R.layout.bottomsheet_check_in_out_success);
        if (getWindow()!=null) {
            // Width fills the screen while height wraps the content.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ll_check_in_check_out = findViewById(R.id.ll_check_in_check_out);
        ll_list = findViewById(R.id.ll_list);
        iv_icon = findViewById(R.id.iv_icon);
        tv_title = findViewById(R.id.tv_title);
        tv_desc = findViewById(R.id.tv_desc);
        rv_list = findViewById(R.id.rv_list);
        ll_close = findViewById(R.id.ll_close);

        // Builds the rounded card background in code, with a corner radius of 15 px.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor("#effdfa"));
        float radius = 15;
        shape.setCornerRadius(radius);
        ll_check_in_check_out.setBackground(shape);

        GradientDrawable shapeClose = new GradientDrawable();
        shapeClose.setColor(Color.parseColor("#3bffffff"));
        shapeClose.setStroke(2, Color.parseColor("#33ffffff"));
        shapeClose.setCornerRadius(50);
        ll_close.setBackground(shapeClose);

        // CLEAR_TASK together with NEW_TASK empties the current task, so DashboardActivity becomes
        // its only activity and back cannot return to the check-in screens. finish() then ends the
        // caller.
        ll_close.setOnClickListener(view -> {
            Intent i = new Intent(activity, DashboardActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
            activity.finish();
        });

        ImageUtils.loadImage(activity, iv_icon, result.getGreetingIcon(), false, false);
        tv_title.setText(result.getMessage());
        tv_desc.setText(result.getGreetingMessage());
        // No null test is needed here because the getter substitutes an empty list.
        if (result.getMarqetBannersList().size() > 0) {
            // Both views start hidden and are revealed by the delayed post below, giving one
            // second with only the greeting visible.
            ll_list.setVisibility(View.GONE);
            ll_close.setVisibility(View.GONE);

            LinearLayoutManager offersLayoutManager = new LinearLayoutManager(activity.getApplicationContext());
            rv_list.setLayoutManager(offersLayoutManager);
            final CheckInOutSuccessAdapter checkInOutSuccessAdapter = new CheckInOutSuccessAdapter(activity, result.getMarqetBannersList());
            rv_list.setAdapter(checkInOutSuccessAdapter);
            checkInOutSuccessAdapter.setOnItemClickListener((view, position) -> {
                // position indexes the same list instance the adapter was given, since the getter
                // returns the stored list, so the tapped row and the looked-up banner match.
                ProjectUtils.redirect(activity, 0, 0, "marqet", "", result.getMarqetBannersList().get(position).getProductRedirectUrl(), "", "CHECK_IN_OUT");
            });

            // Posting to the main looper runs the visibility change on the UI thread 1000 ms
            // later.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ll_list.setVisibility(View.VISIBLE);
                    ll_close.setVisibility(View.VISIBLE);
                }
            }, 1000);
        } else {
            // With no banners there is nothing to show, so both views stay hidden. The user is
            // moved on after 2500 ms using the same task-clearing dashboard launch as the close
            // button.
            ll_close.setVisibility(View.GONE);
            ll_list.setVisibility(View.GONE);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(activity, DashboardActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(i);
                    activity.finish();
                }
            }, 2500);
        }
    }
}
