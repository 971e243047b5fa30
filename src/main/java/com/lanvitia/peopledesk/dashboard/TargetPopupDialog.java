/*
 * Builds the daily-target popup entirely in code instead of from a layout. onCreate first sets
 * padding and the vertical container ll_parent. addText and addRow then append views to that
 * container, so text lines and label-value rows appear in the order they are called, followed by
 * the OK button. Both helpers rely on ll_parent and padding, so they can only run after those two
 * are set in onCreate. The finished container becomes the content view, and the window is made
 * full width with a transparent background.
 */
package com.lanvitia.peopledesk.dashboard;

import android.app.Activity;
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
import com.lanvitia.peopledesk.models.dashboard.DashboardResult;
import com.lanvitia.peopledesk.utils.DeviceUtils;

/**
 * Daily target popup from the dashboard: yesterday's result (topic, message, target, achieved,
 * percentage) and today's and this month's targets. Its only action hands the dialog to
 * CallBack.callSeenApi, where HomeFragment records the view ("api/seen_daily_target") and closes it.
 */
public class TargetPopupDialog extends Dialog {

    public interface CallBack {
        void callSeenApi(Dialog dialog);
    }

    private final DashboardResult.DailyTarget dailyTarget;
    private final CallBack callBack;
    private LinearLayout ll_parent;
    /**
     * Base spacing in pixels, set once in onCreate. The button and rows use halves and quarters of
     * it.
     */
    private int padding;

    public TargetPopupDialog(Activity activity, DashboardResult.DailyTarget dailyTarget, CallBack callBack) {
        super(activity, R.style.MyDialog_TRANSPARENT);
        this.dailyTarget = dailyTarget;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Integer division trims the fractions: if dp2px gives 55 here, padding / 2 is 27 and
        // padding / 4 is 13.
        padding = (int) DeviceUtils.dp2px(getContext(), 20);

        ll_parent = new LinearLayout(getContext());
        ll_parent.setOrientation(LinearLayout.VERTICAL);
        ll_parent.setPadding(padding, padding, padding, padding);
        ll_parent.setBackgroundResource(R.drawable.rectangle_corner10_white);

        // Without dailyTarget the popup holds only the OK button.
        if (dailyTarget != null) {
            DashboardResult.Yesterday yesterday = dailyTarget.getYesterday();
            // "yesterday" may be absent; then only today's and the month's figures are shown.
            if (yesterday != null) {
                TextView tv_topic = addText(yesterday.getTopic(), 18, true);
                tv_topic.setGravity(Gravity.CENTER);
                if (!yesterday.getMessage().isEmpty()) {
                    TextView tv_message = addText(yesterday.getMessage(), 14, false);
                    tv_message.setGravity(Gravity.CENTER);
                }
                addRow("Yesterday's target", String.valueOf(yesterday.getTarget()));
                addRow("Achieved", String.valueOf(yesterday.getAchieved()));
                // An empty percentage skips the row. Otherwise a percent sign is appended, so 85
                // shows as 85%.
                if (!yesterday.getPercentage_achievement().isEmpty()) {
                    addRow("Achievement", yesterday.getPercentage_achievement() + "%");
                }
            }
            addRow("Today's target", String.valueOf(dailyTarget.getToday_target()));
            addRow("Monthly target", String.valueOf(dailyTarget.getMonthly_target()));
            addRow("Achieved this month", dailyTarget.getMonth_achieved());
            if (!dailyTarget.getMonth_percent().isEmpty()) {
                addRow("Monthly achievement", dailyTarget.getMonth_percent() + "%");
            }
        }

        TextView tv_ok = new TextView(getContext());
        tv_ok.setText(getContext().getString(R.string.ok));
        tv_ok.setGravity(Gravity.CENTER);
        tv_ok.setPadding(padding, padding / 2, padding, padding / 2);
        tv_ok.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        tv_ok.setBackgroundResource(R.drawable.w_rectangle_corner_blue);
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        okParams.topMargin = padding;
        tv_ok.setLayoutParams(okParams);
        // The tap does not dismiss the dialog by itself; closing it is left to the callback. With
        // a null callback the button does nothing.
        tv_ok.setOnClickListener(v -> {
            if (callBack != null) {
                callBack.callSeenApi(TargetPopupDialog.this);
            }
        });
        ll_parent.addView(tv_ok);

        setContentView(ll_parent);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent window background lets the container's own rounded white background
            // show as the dialog's shape.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Appends a text line and returns it so the caller can still adjust it, as the centered topic
     * and message do. The bottom padding of half the base spacing separates it from the next view.
     */
    private TextView addText(String text, int sizeSp, boolean bold) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(sizeSp);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.w_text_color));
        textView.setPadding(0, 0, 0, padding / 2);
        ll_parent.addView(textView);
        return textView;
    }

    private void addRow(String label, String value) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, padding / 4, 0, padding / 4);

        TextView tv_label = new TextView(getContext());
        tv_label.setText(label);
        tv_label.setTextColor(ContextCompat.getColor(getContext(), R.color.w_text_color_light));
        // Width 0 with weight 1 makes the label take all the space the value does not use, pushing
        // the value to the row's end edge.
        row.addView(tv_label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        TextView tv_value = new TextView(getContext());
        tv_value.setText(value);
        tv_value.setTypeface(Typeface.DEFAULT_BOLD);
        tv_value.setTextColor(ContextCompat.getColor(getContext(), R.color.w_text_color));
        row.addView(tv_value);

        ll_parent.addView(row);
    }
}
