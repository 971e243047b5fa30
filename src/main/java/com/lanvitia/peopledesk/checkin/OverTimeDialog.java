/*
 * Shows an overtime prompt with a message, a sub-question and two buttons, and reports the user's
 * choice to a DialogCallBackClickListener. The constructor only stores the inputs. onCreate sets
 * up the window and layout; initViews then picks the texts from holidayOrWeekoffFlag, isEmployee
 * and overTimeType and styles the backgrounds, and clickListeners wires the buttons. Cancel
 * reports 0 and approve reports 1, and the listener gets the dialog along with that code.
 */
package com.lanvitia.peopledesk.checkin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;

public class OverTimeDialog extends Dialog {


    TextView tv_message, tv_cancel, tv_approve, tv_sub_message;
    Context context;
    DialogCallBackClickListener listener;

    LinearLayout ll_parent, ll_title;
    int holidayOrWeekoffFlag;
    String emp_name;
    String overTimeType;
    boolean isEmployee;

    /**
     * Nothing here touches views; the stored values are read only later in initViews, once the
     * layout exists.
     */
    public OverTimeDialog(@NonNull Context context, String emp_name, String overTimeType, int holidayOrWeekoffFlag, boolean isEmployee, DialogCallBackClickListener listener) {
        super(context, R.style.MyDialog_TRANSPARENT);
        this.context = context;
        this.emp_name = emp_name;
        this.overTimeType = overTimeType;
        this.holidayOrWeekoffFlag = holidayOrWeekoffFlag;
        this.isEmployee = isEmployee;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title removal has to come before setContentView, since Android rejects window feature
        // requests after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_over_time);
        if (getWindow() != null) {
            // The window takes full width and content height. Its transparent background leaves
            // only the rounded ll_parent shape visible.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // initViews must follow setContentView because findViewById only finds views of the
        // inflated layout. clickListeners must follow initViews because it uses the buttons found
        // there.
        initViews();
        clickListeners();
    }

    private void clickListeners() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Neither handler dismisses the dialog; closing it is left to the listener, which
                // receives this dialog along with 0 for cancel.
                listener.onSelect(OverTimeDialog.this, 0);
            }
        });
        tv_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelect(OverTimeDialog.this, 1);

            }
        });
    }


    private void initViews() {
        tv_message = findViewById(R.id.tv_message);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_approve = findViewById(R.id.tv_approve);
        ll_parent = findViewById(R.id.ll_parent);
        tv_sub_message = findViewById(R.id.tv_sub_message);
        ll_title = findViewById(R.id.ll_title);

        // flag 1 marks a holiday or week-off
        if (holidayOrWeekoffFlag == 1) {
            if (isEmployee) {
                tv_message.setText(Html.fromHtml("You have logged in <b>" + emp_name + "</b> of additional work"));
            } else {
                tv_message.setText(Html.fromHtml("Associate have logged in <b>" + emp_name + "</b> of additional work"));
            }
        } else {
            if (isEmployee) {
                tv_message.setText(Html.fromHtml("You have worked <b>" + emp_name + "</b> more than your shift duration"));
            } else {
                tv_message.setText(Html.fromHtml("Associate has worked <b>" + emp_name + "</b> more than the shift duration"));
            }
        }

        // Only the exact string "minimum_duration" asks about overtime, and every other value asks
        // about comp off. A null overTimeType throws a NullPointerException here.
        if (overTimeType.equals("minimum_duration")) {
            tv_sub_message.setText("Apply for Overtime?");
        } else {
            tv_sub_message.setText("Apply for Comp Off?");
        }

        // The title row is shown only when isEmployee is true.
        if (isEmployee) {
            ll_title.setVisibility(View.VISIBLE);
        } else {
            ll_title.setVisibility(View.GONE);
        }


        // mutate gives this drawable its own state, so recoloring it does not change other users
        // of the same resource. The cast requires the resource to be a shape-based
        // GradientDrawable.
        GradientDrawable gradientCancelTv = (GradientDrawable) ((context.getResources()).getDrawable(R.drawable.w_rect_bg_white_dynamic)).mutate();
        gradientCancelTv.setColor(ContextCompat.getColor(context, R.color.w_text_color_16));
        gradientCancelTv.setStroke(0, Color.parseColor("#FFFFFF"));
        gradientCancelTv.setCornerRadius(12f);
        tv_cancel.setBackground(gradientCancelTv);

        GradientDrawable gradient_approveTV = (GradientDrawable) ((context.getResources()).getDrawable(R.drawable.w_rect_bg_white_dynamic)).mutate();
        gradient_approveTV.setColor(ContextCompat.getColor(context, R.color.check_in_green));
        gradient_approveTV.setStroke(0, Color.parseColor("#FFFFFF"));
        gradient_approveTV.setCornerRadius(12f);
        tv_approve.setBackground(gradient_approveTV);

        GradientDrawable gradient_parent = (GradientDrawable) ((context.getResources()).getDrawable(R.drawable.w_rect_bg_white_dynamic)).mutate();
        gradient_parent.setColor(ContextCompat.getColor(context, R.color.white));
        gradient_parent.setStroke(0, Color.parseColor("#FFFFFF"));
        // The panel gets a larger corner radius (20) than the buttons (12).
        gradient_parent.setCornerRadius(20f);
        ll_parent.setBackground(gradient_parent);

    }
}
