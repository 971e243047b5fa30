/*
 * The dialog reuses the common alert layout and fills it in onCreate. It puts an information icon
 * on the error circle, sets fixed header and message text, hides the layout's error-log text, and
 * relabels the ok button and replaces its action.
 */
package com.lanvitia.peopledesk.beats.task;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;

/**
 * Asked before a retail task that needs the outlet check-in again: one "Check In" button, which
 * hands the dialog to the listener (position 0); the listener closes it and opens the check-in
 * camera. Dismissing it with back leaves the task closed.
 */
public class TaskCheckInDialogue extends Dialog {

    private final DialogCallBackClickListener listener;

    public TaskCheckInDialogue(Context context, DialogCallBackClickListener listener) {
        super(context, R.style.MyDialog_TRANSPARENT);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window features that are
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_alert);
        if (getWindow() != null) {
            // Sized after the content is set, so the dialog spans the screen width and is only as
            // tall as its content.
            getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        TextView tvHeader = findViewById(R.id.tv_dialog_header);
        TextView tvMessage = findViewById(R.id.tv_desc_alert);
        TextView tvOk = findViewById(R.id.tv_ok);
        TextView tvErrorLog = findViewById(R.id.tv_error_log);
        ImageView ivIcon = findViewById(R.id.iv_error_image);
        FrameLayout flIcon = findViewById(R.id.fl_alert_icon);

        flIcon.setBackground(getContext().getResources().getDrawable(R.drawable.common_error_circle));
        ivIcon.setImageResource(R.drawable.ic_information_line);
        tvHeader.setText("Check In");
        tvMessage.setText("Please check in to the outlet again to take this task.");
        tvErrorLog.setVisibility(View.GONE);
        tvOk.setText("Check In");
        // With a listener, the dialog stays open here and closing it is left to the listener;
        // without one, the button just dismisses it.
        tvOk.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelect(this, 0);
            } else {
                dismiss();
            }
        });
    }
}
