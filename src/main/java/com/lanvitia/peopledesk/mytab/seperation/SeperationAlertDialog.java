/*
 * Builds the separation alert from the common alert layout. It fills in the given title and
 * message, hides the error log and tints the icon circle and the OK button with one parsed accent
 * colour. OK passes the dialog to the listener, which then decides whether to close it. With no
 * listener, OK just dismisses.
 */
package com.lanvitia.peopledesk.mytab.seperation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
 * The separation alert of the "My" tab: the server's title and message with one OK button in the
 * given colour. OK hands the dialog to the listener (position 0), which closes it and opens the
 * separation or full-and-final screen as the separation state allows.
 */
public class SeperationAlertDialog extends Dialog {

    private final String title;
    private final String message;
    private final String color;
    private final DialogCallBackClickListener listener;

    public SeperationAlertDialog(Context context, String title, String message, String color, DialogCallBackClickListener listener) {
        // The transparent style lets the layout's own rounded background show instead of the
        // default dialog frame.
        super(context, R.style.MyDialog_TRANSPARENT);
        this.title = title;
        this.message = message;
        this.color = color;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView; the framework throws if
        // content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_alert);
        if (getWindow() != null) {
            // The width is set after the content so the alert spans the screen while its height
            // follows the content.
            getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        TextView tvHeader = findViewById(R.id.tv_dialog_header);
        TextView tvMessage = findViewById(R.id.tv_desc_alert);
        TextView tvOk = findViewById(R.id.tv_ok);
        TextView tvErrorLog = findViewById(R.id.tv_error_log);
        ImageView ivIcon = findViewById(R.id.iv_error_image);
        FrameLayout flIcon = findViewById(R.id.fl_alert_icon);

        tvHeader.setText(title);
        tvMessage.setText(message);
        tvErrorLog.setVisibility(View.GONE);
        ivIcon.setImageResource(R.drawable.ic_alert_line);

        // One parsed colour feeds both drawables, so the icon circle and button always match.
        int accent = parseColor(color);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(accent);
        flIcon.setBackground(circle);

        GradientDrawable button = new GradientDrawable();
        button.setColor(accent);
        button.setCornerRadius(12f);
        tvOk.setBackground(button);
        tvOk.setTextColor(Color.WHITE);
        tvOk.setOnClickListener(v -> {
            if (listener != null) {
                // Position 0 stands for the single OK button. The listener gets the dialog itself
                // and must dismiss it; this branch does not.
                listener.onSelect(this, 0);
            } else {
                dismiss();
            }
        });
    }

    /**
     * Returns the int colour for color. A null string or text Color.parseColor cannot read, such
     * as "#12", throws, and the fixed red fallback is used instead.
     */
    private static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException | NullPointerException e) {
            return Color.parseColor("#ef5350");
        }
    }
}
