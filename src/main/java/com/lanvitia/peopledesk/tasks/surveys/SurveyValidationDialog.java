/*
 * Builds the whole OTP layout in code: a title, the verified value with an Edit link, a numeric
 * OTP field, a Resend link and an OK button. Each action is passed to the listener together with
 * this dialog and isEmail, so one listener can handle email and mobile and decide when to dismiss;
 * the dialog never dismisses itself. An empty OTP shows an alert and does not reach the listener.
 */
package com.lanvitia.peopledesk.tasks.surveys;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.SurveyOtpDialogInterface;
import com.lanvitia.peopledesk.utils.DeviceUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

/**
 * OTP step of a survey's email or mobile verification question. SurveysActivity opens it once
 * "api/verify_otp" has sent the code to the value the user typed. The dialog names that value and
 * offers: verify (the entered OTP goes to onReceive), resend (OnResendOtp) and edit the value
 * (OnEdit). The caller closes the dialog in each callback.
 */
public class SurveyValidationDialog extends Dialog {

    /**
     * The alert shown for an empty OTP is given this Activity, not the dialog's getContext().
     */
    private final Activity activity;
    private final boolean isEmail;
    private final String value;
    private final SurveyOtpDialogInterface surveyOtpDialogInterface;

    public SurveyValidationDialog(Activity activity, boolean isEmail, String value, SurveyOtpDialogInterface surveyOtpDialogInterface) {
        // The transparent style, together with the transparent window background set below, leaves
        // only the rounded white drawable visible.
        super(activity, R.style.MyDialog_TRANSPARENT);
        this.activity = activity;
        this.isEmail = isEmail;
        this.value = value;
        this.surveyOtpDialogInterface = surveyOtpDialogInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes before
        // the layout is built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) DeviceUtils.dp2px(getContext(), 20);

        LinearLayout ll_parent = new LinearLayout(getContext());
        ll_parent.setOrientation(LinearLayout.VERTICAL);
        ll_parent.setPadding(padding, padding, padding, padding);
        ll_parent.setBackgroundResource(R.drawable.rectangle_corner10_white);

        TextView tv_title = new TextView(getContext());
        tv_title.setText(getContext().getString(isEmail ? R.string.act_survey_veify_email : R.string.act_survey_veify_ph_no));
        tv_title.setTextSize(18);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.w_text_color));
        ll_parent.addView(tv_title);

        LinearLayout ll_value = new LinearLayout(getContext());
        ll_value.setOrientation(LinearLayout.HORIZONTAL);
        // padding / 2 is integer division, so an odd pixel count rounds down, for example 41 to
        // 20.
        ll_value.setPadding(0, padding / 2, 0, padding / 2);
        TextView tv_value = new TextView(getContext());
        tv_value.setText(value);
        tv_value.setTextColor(ContextCompat.getColor(getContext(), R.color.w_text_color_light));
        // Width 0 with weight 1 makes the value take all the space left over, which keeps Edit at
        // its natural width at the right end.
        ll_value.addView(tv_value, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView tv_edit = new TextView(getContext());
        tv_edit.setText("Edit");
        tv_edit.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        tv_edit.setOnClickListener(v -> {
            // With a null listener, Edit, Resend and OK only close the keyboard focus and do
            // nothing else.
            if (surveyOtpDialogInterface != null) {
                surveyOtpDialogInterface.OnEdit(SurveyValidationDialog.this, isEmail);
            }
        });
        ll_value.addView(tv_edit);
        ll_parent.addView(ll_value);

        EditText et_otp = new EditText(getContext());
        // Limits the keyboard to digits; no length limit is set, so the OTP length is checked only
        // by whoever handles onReceive.
        et_otp.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_otp.setGravity(Gravity.CENTER);
        et_otp.setHint(getContext().getString(R.string.str_please_enter_otp));
        ll_parent.addView(et_otp, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tv_resend = new TextView(getContext());
        tv_resend.setText("Resend OTP");
        tv_resend.setGravity(Gravity.END);
        tv_resend.setPadding(0, padding / 2, 0, padding);
        tv_resend.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        tv_resend.setOnClickListener(v -> {
            if (surveyOtpDialogInterface != null) {
                surveyOtpDialogInterface.OnResendOtp(SurveyValidationDialog.this, isEmail);
            }
        });
        ll_parent.addView(tv_resend);

        TextView tv_verify = new TextView(getContext());
        tv_verify.setText(getContext().getString(R.string.ok));
        tv_verify.setGravity(Gravity.CENTER);
        tv_verify.setPadding(padding, padding / 2, padding, padding / 2);
        tv_verify.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        tv_verify.setBackgroundResource(R.drawable.w_rectangle_corner_blue);
        tv_verify.setOnClickListener(v -> {
            // Trimming makes a field of spaces count as empty; the OTP stays text, so leading
            // zeros are kept.
            String otp = et_otp.getText().toString().trim();
            if (otp.isEmpty()) {
                // The dialog stays open so the user can type the code.
                NativeUtils.commonHepAlert(activity, activity.getString(R.string.str_please_enter_otp), false);
            } else if (surveyOtpDialogInterface != null) {
                surveyOtpDialogInterface.onReceive(SurveyValidationDialog.this, otp, isEmail);
            }
        });
        ll_parent.addView(tv_verify);

        setContentView(ll_parent);
        // The layout and background are applied after setContentView so they act on the window
        // that now holds the content; MATCH_PARENT width widens the dialog across the screen.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
