/*
 * Shows an error screen with a title, a description, a type-dependent background picture, an
 * animated image loaded through Glide and an optional error log. The alertType string picks the
 * background image, and the log line appears only when a log was given. The close button cancels
 * the dialog, as do back presses and touches outside it.
 */
package com.lanvitia.peopledesk.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvitia.peopledesk.R;

public class DialogCommonError extends Dialog {

    private TextView tv_main_alert, tv_desc_alert, tv_close;
    private ImageView iv_error_image, iv_error_back_image;
    private Context activity;
    private String alertText, alertType, descText;
    private String errorLog;

    /**
     * Without a log; alertType must be non-null because initViews calls equals on it.
     */
    DialogCommonError(Context context, String alertText, String descText, String alertType) {
        super(context, R.style.MyDialog_TRANSPARENT);
        this.activity = context;
        this.alertText = alertText;
        this.descText = descText;
        this.alertType = alertType;
        this.errorLog = null;
    }

    DialogCommonError(Context context, String alertText, String descText, String errorLog, String alertType) {
        super(context, R.style.MyDialog_TRANSPARENT);
        this.activity = context;
        this.alertText = alertText;
        this.descText = descText;
        this.alertType = alertType;
        this.errorLog = errorLog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_error);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        initViews();
    }

    private void initViews() {
        tv_main_alert = findViewById(R.id.tv_main_alert);
        tv_desc_alert = findViewById(R.id.tv_desc_alert);
        tv_close = findViewById(R.id.tv_close);
        iv_error_image = findViewById(R.id.iv_error_image);
        iv_error_back_image = findViewById(R.id.iv_error_back_image);
        tv_main_alert.setText(alertText);
        tv_desc_alert.setText(descText);
        TextView textViewError = findViewById(R.id.tv_error_log);
        // SUCCESS_NO_ALERT and SLOW_CONNECTION_ALERT share one image; an unmatched type leaves
        // whatever image the layout sets.
        if (alertType.equals("SUCCESS_NO_ALERT") || alertType.equals("SLOW_CONNECTION_ALERT")) {
            iv_error_back_image.setImageResource(R.drawable.ic_barricadealerterror);
        } else if (alertType.equals("NO_INTERNET_ALERT")) {
            iv_error_back_image.setImageResource(R.drawable.ic_stationalerterror);
        } else if (alertType.equals("INTERNAL_SERVER_ERROR")) {
            iv_error_back_image.setImageResource(R.drawable.ic_serveralerterror);
        }
        // With a null log, tv_error_log keeps the visibility set in the layout.
        if (errorLog != null) {
            textViewError.setVisibility(View.VISIBLE);
            textViewError.setText("Error log - " + errorLog);
        }

        // Glide decodes and plays the GIF resource, which a plain setImageResource would show
        // without animation.
        Glide
                .with(getContext())
                .load(R.drawable.gif_updated_three)
                .into(iv_error_image);


        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel also fires any cancel listener before dismissing, unlike a bare dismiss.
                cancel();
            }
        });
    }
}
