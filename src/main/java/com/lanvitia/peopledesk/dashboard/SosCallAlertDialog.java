/*
 * A two-button alert with a title and message supplied by the caller: cancel sends onNegative and
 * "call now" sends onPositive to the listener, each passing this dialog. Neither button dismisses
 * the dialog, so closing it is left to the listener.
 */
package com.lanvitia.peopledesk.dashboard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;

public class SosCallAlertDialog extends Dialog {

    Context context;
    /**
     * May be null, in which case both buttons do nothing.
     */
    NativeDialogClickListener clickListener;
    TextView tv_title,tv_message, tv_cancel, tv_call_now;

    String title, message;

    public SosCallAlertDialog(Context context, String title, String message, NativeDialogClickListener clickListener) {
        super(context, R.style.MyDialog_TRANSPARENT);
        this.context = context;
        this.clickListener = clickListener;
        this.title = title;
        this.message = message;
    }

    /**
     * Unlike the rating dialog, this dialog is left cancelable, so the back key still closes it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sos_call_alert);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setTitle("");
        initViews();
    }

    private void initViews() {
        tv_title = findViewById(com.qcollect.R.id.tv_title);
        tv_message = findViewById(com.qcollect.R.id.tv_message);
        tv_cancel = findViewById(com.qcollect.R.id.tv_cancel);
        tv_call_now = findViewById(R.id.tv_call_now);

        tv_title.setText(title);
        tv_message.setText(message);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null)clickListener.onNegative(SosCallAlertDialog.this);
            }
        });

        tv_call_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null)clickListener.onPositive(SosCallAlertDialog.this);
            }
        });
    }
}
