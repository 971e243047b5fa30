/*
 * Shows a single-button alert whose style depends on whether an error log was given. Without a log
 * it shows the info header and icon and hides the log text. With a log it switches to the alert
 * header, icon and icon background, and shows the log. Pressing OK passes the dialog to the
 * listener's onPositive, which is left to dismiss it.
 */
package com.lanvitia.peopledesk.utils;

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
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;

public class DialogCommonAlertError extends Dialog {

    private NativeDialogClickListener nativeDialogClickListener;
    private Context activity;
    private String alertText;
    private String errorLog;

    /**
     * Info-style dialog: errorLog stays null, so initViews hides the log line.
     */
    DialogCommonAlertError(Context context, String alertText, NativeDialogClickListener nativeDialogClickListener) {
        super(context, R.style.MyDialog_TRANSPARENT);
        this.activity = context;
        this.alertText = alertText;
        this.errorLog = null;
        this.nativeDialogClickListener = nativeDialogClickListener;
    }

    /**
     * Alert-style dialog when errorLog is non-null; passing null here behaves like the
     * three-argument constructor.
     */
    DialogCommonAlertError(Context context, String alertText, String errorLog, NativeDialogClickListener nativeDialogClickListener) {
        super(context, R.style.MyDialog_TRANSPARENT);
        this.activity = context;
        this.alertText = alertText;
        this.errorLog = errorLog;
        this.nativeDialogClickListener = nativeDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_alert);
        if (getWindow() != null) {
            getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        initViews();

    }

    private void initViews() {
        TextView tvErrorMessage = findViewById(R.id.tv_desc_alert);
        TextView tvOk = findViewById(R.id.tv_ok);
        TextView tvErrorLog = findViewById(R.id.tv_error_log);
        TextView tvHeader = findViewById(R.id.tv_dialog_header);
        ImageView iv_error_image = findViewById(R.id.iv_error_image);
        FrameLayout fl_alert_icon = findViewById(R.id.fl_alert_icon);
        // errorLog alone chooses between the two styles; alertText is shown either way.
        if (errorLog != null) {
            fl_alert_icon.setBackground(getContext().getResources().getDrawable(R.drawable.common_error_red_circle));
            iv_error_image.setImageResource(R.drawable.ic_alert_line);
            tvHeader.setText(getContext().getString(R.string.alert));
            tvErrorLog.setVisibility(View.VISIBLE);
            // The log gets a fixed prefix, so a log of 500 shows as Error log - 500.
            tvErrorLog.setText("Error log - " + errorLog);
        } else {
            fl_alert_icon.setBackground(getContext().getResources().getDrawable(R.drawable.common_error_circle));
            iv_error_image.setImageResource(R.drawable.ic_information_line);
            tvHeader.setText(getContext().getString(R.string.info));
            tvErrorLog.setVisibility(View.GONE);
        }
        tvErrorMessage.setText(alertText);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be non-null; the dialog does not close itself here.
                nativeDialogClickListener.onPositive(DialogCommonAlertError.this);
            }
        });
    }

}
