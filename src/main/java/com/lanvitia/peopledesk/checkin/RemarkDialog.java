/*
 * Collects a free-text remark in a dialog whose title, hint and button label come from the caller.
 * The text goes to a RemarkDialogCallBackClickListener only after it passes two checks. The dialog
 * stays open after a valid submit, and callers close it through closeDialog.
 */
package com.lanvitia.peopledesk.checkin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.RemarkDialogCallBackClickListener;
import com.lanvitia.peopledesk.utils.NativeUtils;

public class RemarkDialog extends Dialog {
    TextView tv_title,tv_done;
    EditText et_reason;
    private Context context;
    private RemarkDialogCallBackClickListener mCallBack;
    private RecyclerView rv_dialog_text;
    String title, buttonText, hint;

    public RemarkDialog(@NonNull Context context, String title, String hint,String buttonText, RemarkDialogCallBackClickListener mCallBack) {
        super(context, R.style.MyDialog_TRANSPARENT);
        this.context = context;
        this.title = title;
        this.hint = hint;
        this.buttonText = buttonText;
        this.mCallBack = mCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own shape show without the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // initViews must run after this, since its findViewById calls need the inflated
        // dialog_remark layout.
        setContentView(R.layout.dialog_remark);
        setTitle("");
        initViews();
    }


    private void initViews() {
        tv_title = findViewById(R.id.tv_title);
        tv_done = findViewById(R.id.tv_done);
        et_reason = findViewById(R.id.et_reason);
        tv_title.setText(title);
        et_reason.setHint(hint);
        tv_done.setText(buttonText);
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The checks run in order: empty text shows one alert, and text shorter than 3
               // characters shows another. For example, "ok" is rejected and "yes" is sent. On
               // either alert the dialog stays open for editing.
               if (NativeUtils.isEmptyText(et_reason)) {
                    String alert = context.getString(R.string.dialog_remark_alert);
                    NativeUtils.commonHepAlert(context,alert,false);
                }
                else if (NativeUtils.getText(et_reason).length() < 3) {
                    String alert = context.getString(R.string.dialog_remark_length_alert);
                    NativeUtils.commonHepAlert(context,alert,false);
                }
                else {
                    mCallBack.onSelect(RemarkDialog.this,NativeUtils.getText(et_reason));
                }
            }
        });

    }

    /**
     * Lets the caller close the dialog, since a valid submit does not dismiss it.
     */
    public void closeDialog() {
        dismiss();
    }

}
