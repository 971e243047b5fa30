package com.lanvitia.peopledesk.dashboard;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.dashboard.FlashListResponse;
import com.lanvitia.peopledesk.utils.DeviceUtils;

/**
 * The dashboard's flash pop-up: the cards of "api/flash_operations_list" (attendance check-in or
 * check-out, surveys, Q-Pedia) and the digital-supervisor tasks HomeFragment adds, drawn by
 * FlashDialogAdapter. A greeting with the employee's name heads it when HomeFragment set one.
 * Whether it can be closed is set by the caller (setCancelable), as is what happens on cancel.
 * The attendance types handed to the adapter (for a check-in started from a card) are the ones
 * the flash reply carries.
 */
public class FlashDialog extends Dialog {

    private final Activity activity;
    private final FlashListResponse flashListResponse;
    private int dailyActivityCheckInFlag = -1;
    private int dailyActivityCheckOutFlag = -1;
    private int dailyActivityCheckInActivityId = -1;

    public FlashDialog(Activity activity, FlashListResponse flashListResponse) {
        super(activity, R.style.MyDialog_TRANSPARENT);
        this.activity = activity;
        this.flashListResponse = flashListResponse;
    }

    /**
     * The daily-activity check-in and check-out flags and the activity id, passed on to the
     * adapter, whose check-in and check-out taps read them. Call it before show().
     */
    public void setDailyActivityFlag(int dailyActivityCheckInFlag, int dailyActivityCheckOutFlag,
                                     int dailyActivityCheckInActivityId) {
        this.dailyActivityCheckInFlag = dailyActivityCheckInFlag;
        this.dailyActivityCheckOutFlag = dailyActivityCheckOutFlag;
        this.dailyActivityCheckInActivityId = dailyActivityCheckInActivityId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) DeviceUtils.dp2px(getContext(), 16);

        LinearLayout ll_parent = new LinearLayout(getContext());
        ll_parent.setOrientation(LinearLayout.VERTICAL);
        ll_parent.setPadding(padding, padding, padding, padding);
        ll_parent.setBackgroundResource(R.drawable.rectangle_corner10_white);

        TextView tv_name = new TextView(getContext());
        tv_name.setTextSize(18);
        tv_name.setTypeface(Typeface.DEFAULT_BOLD);
        tv_name.setTextColor(ContextCompat.getColor(getContext(), R.color.w_text_color));
        tv_name.setPadding(0, 0, 0, padding / 2);
        if (flashListResponse.getName().isEmpty()) {
            tv_name.setVisibility(View.GONE);
        } else {
            tv_name.setText("Hey " + flashListResponse.getName() + "!");
        }
        ll_parent.addView(tv_name);

        RecyclerView rv_flash = new RecyclerView(getContext());
        rv_flash.setLayoutManager(new LinearLayoutManager(getContext()));
        FlashDialogAdapter flashDialogAdapter = new FlashDialogAdapter(activity,
                flashListResponse.getFlashOperationsList().getFlashList(), flashListResponse.getAttendanceType());
        flashDialogAdapter.setDailyActivityFlag(dailyActivityCheckInFlag, dailyActivityCheckOutFlag,
                dailyActivityCheckInActivityId);
        rv_flash.setAdapter(flashDialogAdapter);
        ll_parent.addView(rv_flash, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(ll_parent);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
