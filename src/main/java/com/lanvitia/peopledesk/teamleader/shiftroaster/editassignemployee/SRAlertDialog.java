/*
 * Shows a two-button confirmation dialog and reports which button was tapped through a
 * DialogCallBackClickListener. The caller supplies the title, message, button labels and
 * confirm-button colour. The constructor only stores these values; onCreate inflates the layout,
 * then initViews fills and styles the views and clickListeners wires the buttons, so the views
 * exist only after onCreate has run. The dialog never closes itself: the listener gets the dialog
 * plus 0 for cancel or 1 for confirm, and must dismiss it.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster.editassignemployee;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;

public class SRAlertDialog extends Dialog
{
    TextView tv_title,tv_message,tv_cancel,tv_ok;
    DialogCallBackClickListener listener;
    Context context;
    String title,message,positiveText,negativeText;
    int okColor;

    /**
     * The values are only stored here. okColor is used directly as a packed ARGB colour for the
     * confirm button's fill, so it must be a resolved colour rather than a resource id.
     */
    public SRAlertDialog(Context context,  String title, String message, String positiveText, String negativeText, int okColor, DialogCallBackClickListener listener)
    {
        super(context, R.style.MyDialog_TRANSPARENT);
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.okColor = okColor;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sr_alert);
        if (getWindow() != null)
        {
            // Makes the window span the full screen width while its height follows the content.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        initViews();
        clickListeners();
    }

    /**
     * Cancel reports 0 and confirm reports 1. Neither click dismisses, so leaving the dialog open
     * or closing it is the listener's choice.
     */
    private void clickListeners()
    {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                listener.onSelect(SRAlertDialog.this,0);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                listener.onSelect(SRAlertDialog.this,1);
            }
        });
    }

    private void initViews()
    {
        tv_title = findViewById(R.id.tv_title);
        tv_message = findViewById(R.id.tv_message);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_ok = findViewById(R.id.tv_ok);
        tv_title.setText(title);
        tv_message.setText(message);
        tv_ok.setText(positiveText);
        tv_cancel.setText(negativeText);

        // mutate() gives this button its own copy of the drawable state, so recolouring it does
        // not change other views built from the same drawable resource; the copy for the confirm
        // button below is made for the same reason.
        GradientDrawable gradientDrawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        gradientDrawable.setColor(Color.parseColor("#edf1f7"));
        // A zero-width stroke leaves only the fill visible, with corners rounded by 12 pixels.
        gradientDrawable.setStroke(0, Color.parseColor("#FFFFFF"));
        gradientDrawable.setCornerRadius(12);
        tv_cancel.setBackground(gradientDrawable);
        GradientDrawable gradientDrawable1 = (GradientDrawable) context.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        gradientDrawable1.setColor(okColor);
        gradientDrawable1.setStroke(0, Color.parseColor("#FFFFFF"));
        gradientDrawable1.setCornerRadius(12);
        tv_ok.setBackground(gradientDrawable1);
    }

}
