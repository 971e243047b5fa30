/*
 * Shows a bottom sheet with call, email and optional WhatsApp help-desk options, plus a tip line.
 * The constructor only stores the texts, icon and listener. onCreate inflates the layout, and
 * initViews then applies those values, styles the option rows and wires each tap to the listener
 * with a fixed key.
 */
package com.lanvitia.peopledesk.mytab;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.RemarkDialogCallBackClickListener;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.LangUtils;

public class DialogHelpDesk extends BottomSheetDialog {
    Context context;
    RemarkDialogCallBackClickListener callBackClickListener;
    ImageView iv_close, iv_whatsapp;
    RelativeLayout rl_call, rl_email,rl_whatsapp;
    TextView tv_tip_text, tv_lbl_help_desk,tv_whatsapp_text;
    String tipText, whatsAppText, whatsAppIcon;

    public DialogHelpDesk(Context context, String tipText, String whatsAppIcon, String whatsAppText,
                          RemarkDialogCallBackClickListener callBackClickListener) {
        // R.style.SheetDialog themes the sheet. The context is also kept in a field because
        // initViews needs its resources and, for the WhatsApp icon, casts it to Activity.
        super(context, R.style.SheetDialog);
        this.context = context;
        this.callBackClickListener = callBackClickListener;
        this.tipText = tipText;
        this.whatsAppText = whatsAppText;
        this.whatsAppIcon = whatsAppIcon;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, since Android rejects
        // window features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_helpdesk_options);
        if (getWindow() != null) {
            // Makes the sheet full width but only as tall as its content; this is skipped when the
            // dialog has no window.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        initViews();
    }

    private void initViews() {
        rl_call = findViewById(R.id.rl_call);
        rl_email = findViewById(R.id.rl_email);
        rl_whatsapp = findViewById(R.id.rl_whatsapp);
        iv_close = findViewById(com.qcollect.R.id.iv_close);
        iv_whatsapp = findViewById(R.id.iv_whatsapp);
        tv_tip_text = findViewById(R.id.tv_tip_text);
        tv_whatsapp_text = findViewById(R.id.tv_whatsapp_text);
        tv_lbl_help_desk = findViewById(R.id.tv_lbl_help_desk);
        tv_lbl_help_desk.setText(LangUtils.getLangData("help_desk"));
        // mutate() gives this copy its own state, so recoloring it leaves other users of the same
        // drawable resource unchanged. The call row gets a dark-blue fill and no border (stroke
        // width 0).
        GradientDrawable gradientDrawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        gradientDrawable.setColor(ContextCompat.getColor(context, R.color.w_color_dark_blue));
        gradientDrawable.setCornerRadius(12f);
        gradientDrawable.setStroke(0, 0);
        rl_call.setBackground(gradientDrawable);

        // A second copy of the same drawable: white fill with a 3 px dark-blue border, used as the
        // outlined style for the email and WhatsApp rows. Both copies use a 12 px corner radius.
        GradientDrawable gradientDrawable2 = (GradientDrawable) context.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        gradientDrawable2.setColor(ContextCompat.getColor(context, R.color.white));
        gradientDrawable2.setCornerRadius(12f);
        gradientDrawable2.setStroke(3, ContextCompat.getColor(context, R.color.w_color_dark_blue));
        rl_email.setBackground(gradientDrawable2);
        rl_whatsapp.setBackground(gradientDrawable2);

        tv_tip_text.setText(tipText);
        // The WhatsApp row shows only when both its text and its icon are non-empty; if either is
        // empty, GONE hides the row so it takes no space. Both strings, and tipText below, must be
        // non-null, because equals and isEmpty are called on them.
        if (!whatsAppText.equals("") && !whatsAppIcon.equals("")){
            rl_whatsapp.setVisibility(View.VISIBLE);
            tv_whatsapp_text.setText(whatsAppText);
            // This cast assumes the dialog was built with an Activity context.
            ImageUtils.loadImage((Activity) context, iv_whatsapp, whatsAppIcon, false, false);
        } else {
            rl_whatsapp.setVisibility(View.GONE);
        }

        if (tipText.isEmpty()) {
            tv_tip_text.setVisibility(View.GONE);
        } else {
            tv_tip_text.setVisibility(View.VISIBLE);
        }

        rl_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row reports a fixed key together with this dialog. The dialog stays open
                // unless the listener closes it through that reference.
                callBackClickListener.onSelect(DialogHelpDesk.this, "CALL");
            }
        });
        rl_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBackClickListener.onSelect(DialogHelpDesk.this,"EMAIL");
            }
        });
        rl_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBackClickListener.onSelect(DialogHelpDesk.this,"WHATSAPP");
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon does not call the listener; cancel() runs the dialog's own cancel
                // path, which dismisses it.
                cancel();
            }
        });
    }
}
