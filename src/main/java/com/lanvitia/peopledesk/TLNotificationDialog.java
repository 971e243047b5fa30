/*
 * Shows a non-cancellable, full-width dialog with a title and a message, and reports the user's
 * choice to a callback: 1 for open, 0 for discard. The dialog never dismisses itself, so the
 * listener has to close it.
 */
package com.lanvitia.peopledesk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;

public class TLNotificationDialog extends Dialog {

    private Context context;
    private String title;
    private String content;
    private DialogCallBackClickListener clickListener;
    TextView tv_open, tv_title, tv_desc, tv_discard;

    public TLNotificationDialog(Context context, String title, String content, DialogCallBackClickListener clickListener) {
        // The dialog is built with the transparent dialog style.
        super(context, R.style.MyDialog_TRANSPARENT);
        this.context = context;
        this.title = title;
        this.content = content;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tl_open_notification_dialog);
        // Back presses and outside touches cannot close the dialog, so only the two buttons can
        // end it.
        setCancelable(false);
        // Widens the window to full width and sizes its height to the content, but only when a
        // window exists.
        if (getWindow() != null)
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setTitle("");

        // Must come after setContentView, because the view lookups only succeed once the layout is
        // inflated.
        initViews();
    }

    private void initViews() {
        tv_desc = findViewById(R.id.tv_desc);
        tv_open = findViewById(R.id.tv_open);
        tv_discard = findViewById(R.id.tv_discard);
        tv_title = findViewById(com.qcollect.R.id.tv_title);
        tv_title.setText(title);
        tv_desc.setText(content);


        tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the dialog itself so the listener can dismiss it.
                clickListener.onSelect(TLNotificationDialog.this, 1);
            }
        });
        tv_discard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onSelect(TLNotificationDialog.this, 0);
            }
        });
    }
}
