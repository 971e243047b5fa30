/*
 * Collects a free-text message in a dialog and hands the trimmed text to the
 * DialogSendMessageCallBackClickListener declared at the bottom. onCreate inflates the layout;
 * initViews labels and styles the buttons and the input and attaches a watcher that shows a
 * remaining-character count; clickListeners then wires the buttons. Cancel dismisses the dialog
 * itself. Send passes the text to the listener only when it is not blank and leaves closing the
 * dialog to the listener.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster.sendmessage;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvitia.peopledesk.R;

public class SendMessageDialog extends Dialog
{
    EditText et_message;
    TextView tv_cancel,tv_ok,tv_length;
    DialogSendMessageCallBackClickListener listener;
    Context context;
    String title,message,positiveText,negativeText;

    /**
     * Only the button labels and the listener are taken; the message itself is read from the input
     * field when send is tapped.
     */
    public SendMessageDialog(Context context, String positiveText, String negativeText, DialogSendMessageCallBackClickListener listener)
    {
        super(context, R.style.MyDialog_TRANSPARENT);
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sr_send_message);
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
                dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Whitespace-only input is ignored silently: for "   " the trimmed length is 0, so
                // the listener is not called and the dialog stays open.
                if(et_message.getText().toString().trim().length()>0)
                {
                    // The text is trimmed again here, so leading and trailing spaces never reach
                    // the listener.
                    listener.onSelect(SendMessageDialog.this, et_message.getText().toString().trim());
                }
            }
        });
    }

    private void initViews()
    {
        et_message = findViewById(R.id.et_message);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_ok = findViewById(R.id.tv_ok);
        tv_length = findViewById(R.id.tv_length);
        tv_ok.setText(positiveText);
        tv_cancel.setText(negativeText);
        et_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows 300 minus the length of the trimmed text, so surrounding spaces are not
                // counted; for "hi " the trimmed length is 2 and the label shows 298.
                tv_length.setText(""+(300-et_message.getText().toString().trim().length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Each view gets its own mutated copy of the same drawable resource, so the input, cancel
        // and send backgrounds can be coloured separately without affecting one another.
        GradientDrawable gradientDrawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        gradientDrawable.setColor(Color.parseColor("#fdfcfc"));
        // The input alone gets a visible 2-pixel border; both buttons below use a zero-width
        // stroke.
        gradientDrawable.setStroke(2, Color.parseColor("#3c979797"));
        gradientDrawable.setCornerRadius(12);
        et_message.setBackground(gradientDrawable);

        GradientDrawable gradientDrawable_cancel = (GradientDrawable) context.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        gradientDrawable_cancel.setColor(Color.parseColor("#edf1f7"));
        gradientDrawable_cancel.setStroke(0, Color.parseColor("#FFFFFF"));
        gradientDrawable_cancel.setCornerRadius(12);
        tv_cancel.setBackground(gradientDrawable_cancel);
        GradientDrawable gradientDrawable1 = (GradientDrawable) context.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        // The send button's fill comes from a colour resource resolved through ContextCompat,
        // whereas the other fills are parsed from fixed strings.
        gradientDrawable1.setColor(ContextCompat.getColor(context,R.color.check_in_green));
        gradientDrawable1.setStroke(0, Color.parseColor("#FFFFFF"));
        gradientDrawable1.setCornerRadius(12);
        tv_ok.setBackground(gradientDrawable1);
    }


    /**
     * Callback for the send button. It receives the dialog, so the implementer can dismiss it, and
     * a message that is already trimmed and not empty.
     */
    public interface DialogSendMessageCallBackClickListener
    {
        void onSelect(DialogInterface dialog, String msg);
    }
}
