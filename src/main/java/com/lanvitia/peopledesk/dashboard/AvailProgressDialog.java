package com.lanvitia.peopledesk.dashboard;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lanvitia.peopledesk.R;

/**
 * Loader shown while the loan-partner ("avail") requests run. The callers show it and hand it to
 * LanvitiaRestDataHelper.postEnData, which dismisses it when the reply arrives; the user cannot
 * cancel it.
 */
public class AvailProgressDialog extends Dialog {

    public AvailProgressDialog(Activity activity) {
        super(activity, R.style.MyDialog_TRANSPARENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout ll_parent = new LinearLayout(getContext());
        ll_parent.setGravity(Gravity.CENTER);
        ll_parent.addView(new ProgressBar(getContext()));
        setContentView(ll_parent);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
