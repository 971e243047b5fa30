/*
 * Asks the user to confirm approving an employee's attendance, with the employee's name shown in
 * bold, and reports the choice through a DialogCallBackClickListener. onCreate inflates the
 * layout, initViews fills the message, and clickListeners wires the buttons. Cancel reports 0 and
 * approve reports 1, and the dialog does not dismiss itself for either.
 */
package com.lanvitia.peopledesk.teamleader.teams;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;

public class ApproveDialog extends Dialog
{
    TextView tv_message,tv_cancel,tv_approve;
    DialogCallBackClickListener listener;
    String emp_name,cycle_date;

    /**
     * Values are only stored here; the views that show them exist only after onCreate.
     */
    public ApproveDialog(Context context, String emp_name, String cycle_date, DialogCallBackClickListener listener) {
        super(context, R.style.MyDialog_TRANSPARENT);
        this.emp_name = emp_name;
        this.cycle_date = cycle_date;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_mothly_attendance_approve);
        if (getWindow() != null)
        {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        initViews();
        clickListeners();
    }

    private void clickListeners()
    {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Like approve below, this only notifies the listener, which must close the
                // dialog.
                listener.onSelect(ApproveDialog.this,0);
            }
        });
        tv_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                listener.onSelect(ApproveDialog.this,1);
            }
        });
    }

    private void initViews()
    {
        tv_message = findViewById(R.id.tv_message);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_approve = findViewById(R.id.tv_approve);
        // The name is placed inside <b> markup, and Html.fromHtml turns that into bold styled
        // text.
        tv_message.setText(Html.fromHtml("You are about to approve attendance for <b>"+emp_name+"</b>, continue?"));
    }
}
