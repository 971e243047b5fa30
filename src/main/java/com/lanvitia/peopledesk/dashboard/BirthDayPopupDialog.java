/*
 * Builds the greeting card in code rather than from a layout: a vertical white card holding the
 * title, the description and an OK button, centred horizontally. The window is then stretched to
 * full width with a transparent background, so only the card's rounded background shows. The
 * button is the one place where the dialog both dismisses itself and reports the greeting as seen
 * through the host activity.
 */
package com.lanvitia.peopledesk.dashboard;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.utils.DeviceUtils;

import org.json.JSONObject;

/**
 * Birthday greeting from the dashboard (the first dashboard row with a birthday title). HomeFragment
 * makes it non-cancelable, so it closes only through its button, which tells the server the
 * greeting was seen ("api/birthday_notification_detail"); HomeFragment handles that reply (message,
 * then a dashboard reload).
 */
public class BirthDayPopupDialog extends Dialog {

    /**
     * Kept only for the button: its callPostData sends the seen report, and the reply returns
     * through the host rather than to this dialog.
     */
    private final DashboardActivity dashboardActivity;
    private final String title;
    private final String description;

    public BirthDayPopupDialog(DashboardActivity dashboardActivity, String title, String description) {
        super(dashboardActivity, R.style.MyDialog_TRANSPARENT);
        this.dashboardActivity = dashboardActivity;
        this.title = title;
        this.description = description;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 20dp in pixels; half of it, 10dp, spaces the description from the title and pads the
        // button vertically.
        int padding = (int) DeviceUtils.dp2px(getContext(), 20);

        LinearLayout ll_parent = new LinearLayout(getContext());
        ll_parent.setOrientation(LinearLayout.VERTICAL);
        ll_parent.setGravity(Gravity.CENTER_HORIZONTAL);
        ll_parent.setPadding(padding, padding, padding, padding);
        ll_parent.setBackgroundResource(R.drawable.rectangle_corner10_white);

        TextView tv_title = new TextView(getContext());
        tv_title.setText(title);
        tv_title.setTextSize(18);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.w_text_color));
        ll_parent.addView(tv_title);

        TextView tv_description = new TextView(getContext());
        tv_description.setText(description);
        tv_description.setGravity(Gravity.CENTER);
        tv_description.setPadding(0, padding / 2, 0, padding);
        tv_description.setTextColor(ContextCompat.getColor(getContext(), R.color.w_text_color_light));
        ll_parent.addView(tv_description);

        TextView tv_ok = new TextView(getContext());
        tv_ok.setText(getContext().getString(R.string.ok));
        tv_ok.setGravity(Gravity.CENTER);
        tv_ok.setPadding(padding, padding / 2, padding, padding / 2);
        tv_ok.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        tv_ok.setBackgroundResource(R.drawable.w_rectangle_corner_blue);
        // Dismisses first, then posts an empty JSON body, so the dialog is already gone when any
        // reply arrives.
        tv_ok.setOnClickListener(v -> {
            dismiss();
            dashboardActivity.callPostData("api/birthday_notification_detail", new JSONObject(), true, false);
        });
        ll_parent.addView(tv_ok);

        setContentView(ll_parent);
        // getWindow may return null. Calling setLayout after setContentView makes the dialog span
        // the screen width.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
