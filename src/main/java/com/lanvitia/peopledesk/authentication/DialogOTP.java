package com.lanvitia.peopledesk.authentication;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.OTPDialogInterface;
import com.lanvitia.peopledesk.utils.DeviceUtils;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.NativeUtils;

/**
 * OTP step of the user-id login. LoginActivity opens it when api/login answers with an OTP flag,
 * and gets the entered OTP (resend flag 0) or a resend request (empty OTP, resend flag 1) through
 * OTPDialogInterface. The text shown is the login reply's message, which LoginActivity stores
 * just before opening the dialog. The OTP read from the SMS arrives through updateOtp and is then
 * submitted through validateField.
 */
public class DialogOTP extends Dialog {

    /**
     * Login OTPs are six characters (LoginActivity.updateOtp cuts six from the SMS).
     */
    private static final int OTP_LENGTH = 6;

    private final Activity activity;
    private final OTPDialogInterface otpDialogInterface;
    private EditText et_otp;
    /**
     * An OTP handed in before the views exist is kept here and shown in onCreate.
     */
    private String pendingOtp = "";

    public DialogOTP(Activity activity, OTPDialogInterface otpDialogInterface) {
        super(activity, R.style.MyDialog_TRANSPARENT);
        this.activity = activity;
        this.otpDialogInterface = otpDialogInterface;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) DeviceUtils.dp2px(getContext(), 20);

        LinearLayout ll_parent = new LinearLayout(getContext());
        ll_parent.setOrientation(LinearLayout.VERTICAL);
        ll_parent.setPadding(padding, padding, padding, padding);
        ll_parent.setBackgroundResource(R.drawable.rectangle_corner10_white);

        TextView tv_title = new TextView(getContext());
        tv_title.setText(getContext().getString(R.string.act_login_otp_ent));
        tv_title.setTextSize(18);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.w_text_color));
        ll_parent.addView(tv_title);

        String message = LanvitiaPreferenceManager.getString("com_lanvitia_people_desksms_receiver_code_message", "");
        if (message != null && !message.isEmpty()) {
            TextView tv_message = new TextView(getContext());
            tv_message.setText(message);
            tv_message.setPadding(0, padding / 2, 0, 0);
            tv_message.setTextColor(ContextCompat.getColor(getContext(), R.color.w_text_color_light));
            ll_parent.addView(tv_message);
        }

        et_otp = new EditText(getContext());
        et_otp.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_otp.setFilters(new InputFilter[]{new InputFilter.LengthFilter(OTP_LENGTH)});
        et_otp.setGravity(Gravity.CENTER);
        et_otp.setHint(getContext().getString(R.string.str_please_enter_otp));
        et_otp.setText(pendingOtp);
        LinearLayout.LayoutParams otpParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otpParams.topMargin = padding / 2;
        otpParams.bottomMargin = padding / 2;
        ll_parent.addView(et_otp, otpParams);

        TextView tv_resend_otp = new TextView(getContext());
        tv_resend_otp.setText("Resend OTP");
        tv_resend_otp.setGravity(Gravity.END);
        tv_resend_otp.setPadding(0, 0, 0, padding);
        tv_resend_otp.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        tv_resend_otp.setOnClickListener(v -> {
            clearOTP();
            // The login reply to the resend opens a fresh OTP dialog, so this one closes.
            dismiss();
            if (otpDialogInterface != null) {
                otpDialogInterface.onReceive(DialogOTP.this, "", 1);
            }
        });
        ll_parent.addView(tv_resend_otp);

        TextView tv_submit = new TextView(getContext());
        tv_submit.setText(getContext().getString(R.string.ok));
        tv_submit.setGravity(Gravity.CENTER);
        tv_submit.setPadding(padding, padding / 2, padding, padding / 2);
        tv_submit.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        tv_submit.setBackgroundResource(R.drawable.w_rectangle_corner_blue);
        tv_submit.setOnClickListener(v -> validateField());
        ll_parent.addView(tv_submit);

        setContentView(ll_parent);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Empties the OTP field, e.g. after a failed login request so the user can type it again.
     */
    public void clearOTP() {
        pendingOtp = "";
        if (et_otp != null) {
            et_otp.setText("");
        }
    }

    /**
     * Fills in the OTP read from the SMS.
     */
    public void updateOtp(String otp) {
        pendingOtp = otp == null ? "" : otp;
        if (et_otp != null) {
            et_otp.setText(pendingOtp);
            et_otp.setSelection(et_otp.getText().length());
        }
    }

    /**
     * Checks the entered OTP (as the other OTP screens do: required, at least four characters) and
     * hands it to the login screen.
     */
    public void validateField() {
        String otp = et_otp != null ? et_otp.getText().toString().trim() : pendingOtp.trim();
        if (otp.isEmpty()) {
            NativeUtils.commonHepAlert(activity, activity.getString(R.string.str_please_enter_otp), false);
        } else if (otp.length() < 4) {
            NativeUtils.commonHepAlert(activity, "Please enter valid otp", false);
        } else if (otpDialogInterface != null) {
            otpDialogInterface.onReceive(DialogOTP.this, otp, 0);
        }
    }
}
