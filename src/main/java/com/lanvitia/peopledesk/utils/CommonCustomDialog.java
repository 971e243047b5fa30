/*
 * Shows a two-button confirmation dialog whose title, message, button labels and colors come from
 * constructor arguments. onCreate picks one of two layouts from the reverse flag and stretches the
 * window to full width over a transparent background. initViews then fills and styles the views
 * before the click handlers are attached. Each button reports its choice to the listener, with 0
 * for cancel and 1 for OK, and the dialog leaves dismissing to the listener.
 */
package com.lanvitia.peopledesk.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;

public class CommonCustomDialog extends Dialog {

    DialogCallBackClickListener listener;
    Context context;
    String title, message, type, okAction, cancelAction;
    TextView tv_message, tv_title, tv_cancel, tv_ok;
    LinearLayout ll_parent;
    boolean reverseActionButtonFlag;
    View vw_divider;
    /**
     * title, okAction, cancelAction and type must be non-null, since initViews calls isEmpty or
     * equals on them.
     */
    public CommonCustomDialog(Context context, String title, String message, String type, boolean reverseActionButton, String okAction, String cancelAction, DialogCallBackClickListener listener) {
        super(context, R.style.MyDialog_TRANSPARENT);
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.message = message;
        this.type = type;
        this.reverseActionButtonFlag = reverseActionButton;
        this.okAction = okAction;
        this.cancelAction = cancelAction;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (reverseActionButtonFlag) {
            setContentView(R.layout.dialog_common_custom_reverse);
        } else {
            setContentView(R.layout.dialog_common_custom);
        }
        if (getWindow() != null) {
            // Full width with wrap height, and a transparent window so that the rounded ll_parent
            // background gives the visible shape.
            getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        initViews();
        clickListeners();
    }
    private void clickListeners() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives this dialog and must dismiss it itself; 0 marks cancel.
                listener.onSelect(CommonCustomDialog.this, 0);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelect(CommonCustomDialog.this, 1);
            }
        });
    }
    private void initViews() {
        tv_message = findViewById(com.qcollect.R.id.tv_message);
        tv_title = findViewById(com.qcollect.R.id.tv_title);
        tv_ok = findViewById(R.id.tv_ok);
        ll_parent = findViewById(com.qcollect.R.id.ll_parent);
        tv_cancel = findViewById(com.qcollect.R.id.tv_cancel);
        vw_divider = findViewById(R.id.vw_divider);
        // An empty title hides both the title and its divider, and an empty button label below
        // likewise hides that button, which leaves a one-button or button-less dialog.
        if (title.isEmpty()) {
            tv_title.setVisibility(View.GONE);
            vw_divider.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            vw_divider.setVisibility(View.VISIBLE);
        }
        tv_title.setText(title);
        tv_message.setText(message);
        tv_ok.setText(okAction);
        tv_cancel.setText(cancelAction);
        if(okAction.isEmpty()){
            tv_ok.setVisibility(View.GONE);
        } else {
            tv_ok.setVisibility(View.VISIBLE);
        }
        if(cancelAction.isEmpty()){
            tv_cancel.setVisibility(View.GONE);
        } else {
            tv_cancel.setVisibility(View.VISIBLE);
        }
        // mutate gives this view its own drawable state, so recoloring here does not change other
        // users of the same resource; the drawable is loaded afresh for each of the three
        // backgrounds.
        GradientDrawable bgShape = (GradientDrawable) context.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        // In the reversed layout cancel gets a white fill with a grey 2 px stroke and grey text;
        // otherwise it is filled with w_text_color_16, has no stroke and uses w_text_color for its
        // text.
        if (reverseActionButtonFlag) {
            bgShape.setColor(ContextCompat.getColor(context, R.color.white));
            bgShape.setStroke(2, Color.parseColor("#909090"));
            tv_cancel.setTextColor(Color.parseColor("#909090"));
        } else {
            tv_cancel.setTextColor(ContextCompat.getColor(context, R.color.w_text_color));
            bgShape.setColor(ContextCompat.getColor(context, R.color.w_text_color_16));
            bgShape.setStroke(0, Color.parseColor("#FFFFFF"));
        }
        bgShape.setCornerRadius(12f);
        tv_cancel.setBackground(bgShape);
        bgShape = (GradientDrawable) context.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        // Only the exact type OK_ACTION_BLUE gives a blue OK button; any other value gives green.
        if (type.equals("OK_ACTION_BLUE")) {
            bgShape.setColor(ContextCompat.getColor(context, R.color.sr_blue));
        } else {
            bgShape.setColor(ContextCompat.getColor(context, R.color.check_in_green));
        }
        bgShape.setStroke(0, Color.parseColor("#FFFFFF"));
        bgShape.setCornerRadius(12f);
        tv_ok.setBackground(bgShape);
        // The dialog body uses a larger 20 px corner radius than the 12 px buttons.
        bgShape = (GradientDrawable) context.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        bgShape.setColor(ContextCompat.getColor(context, R.color.white));
        bgShape.setStroke(0, Color.parseColor("#FFFFFF"));
        bgShape.setCornerRadius(20f);
        ll_parent.setBackground(bgShape);
    }
}
