/*
 * Collects a new password, plus the current one when the screen is opened with FROM=PROFILE,
 * checks it locally and posts it to api/changepassword or api/updatepassword. initViews fixes the
 * mode in update_pwd_flag, binds the fields, and wires text watchers that keep the submit button
 * enabled only while the required fields hold text. Tapping submit, or pressing Done on the
 * confirm field, runs oldPasswordValidation in update mode and then setResetPassword, which sends
 * the JSON through callPostData. onSuccessResponse matches the endpoint string that comes back as
 * result_code and shows the server message. After that message is confirmed, a reset moves on to a
 * fresh task, while an update just closes the screen.
 */
package com.lanvitia.peopledesk.authentication;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.dashboard.DashboardActivity;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.authentication.ResetPasswordResult;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends LanvitiaBaseActivity {
    TextInputLayout til_new_password, til_cnf_password, til_old_password;
    TextInputEditText tiet_new_password, tiet_cnf_password, tiet_old_password;
    TextView tv_submit, tv_lbl_enter_your_new_password, tv_lbl_lets_change_your_password, tv_forgot_password_welcome;
    /**
     * True only in update mode (opened with FROM=PROFILE). It decides whether the old-password
     * field is shown and required, which check runs first on submit, and which endpoint is called.
     * It is only ever set in initViews.
     */
    boolean update_pwd_flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes the layout to the base activity's two-argument onCreate. View lookup and listener
        // setup live in initViews, not here.
        super.onCreate(savedInstanceState, R.layout.activity_reset_password);

    }

    @Override
    public void onSuccessResponse(String result_code, String result) {
        // result_code is the endpoint path that was given to callPostData, so each branch handles
        // the reply to one of the two requests. Any other code is ignored.
        if (result_code.equals("api/changepassword")) {
            // A null parse result and a status of false both fall back to
            // NativeUtils.successNoAlert instead of showing the server message.
            ResetPasswordResult resetPasswordResult = new Gson().fromJson(NativeUtils.getJsonReader(result), ResetPasswordResult.class);
            if (resetPasswordResult != null) {
                if (resetPasswordResult.getStatus()) {
                    // The next screen is chosen only when the user confirms the message dialog.
                    // The negative callback does nothing.
                    commonHepAlertCallBack(resetPasswordResult.getMessage(), new NativeDialogClickListener() {
                        @Override
                        public void onPositive(DialogInterface dialogInterface) {
                            Intent i = null;
                            // Routing order matters. A mobile-verify flag of "1" wins over a
                            // profile flag of "1", and the user goes straight to the dashboard
                            // only when neither flag is "1". Both flags are read from the same
                            // preference JSON entry.
                            if (LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_ft_mobile_verify_flag").equals("1")) {
                                i = new Intent(ResetPasswordActivity.this, FirstTimeMobileActivity.class);
                                // FROM=RESET_PWD tells the next screen where the user came from.
                                // Only the mobile screen also receives TYPE=true.
                                i.putExtra("FROM", "RESET_PWD");
                                i.putExtra("TYPE", true);
                            } else if (LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_profile_flag").equals("1")) {
                                i = new Intent(ResetPasswordActivity.this, FirstTimeProfileActivity.class);
                                i.putExtra("FROM", "RESET_PWD");
                            } else {
                                i = new Intent(ResetPasswordActivity.this, DashboardActivity.class);
                            }
                            // CLEAR_TASK together with NEW_TASK starts the target as the root of a
                            // fresh task, so Back cannot return to this screen or anything beneath
                            // it. CLEAR_TASK has no effect without NEW_TASK.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            finish();
                        }

                        @Override
                        public void onNegative(DialogInterface dialogInterface) {

                        }
                    });

                } else {
                    NativeUtils.successNoAlert(this);
                }
            } else {
                NativeUtils.successNoAlert(this);
            }
        } else if (result_code.equals("api/updatepassword")) {
            ResetPasswordResult resetPasswordResult = new Gson().fromJson(NativeUtils.getJsonReader(result), ResetPasswordResult.class);
            if (resetPasswordResult != null) {
                if (resetPasswordResult.getStatus()) {
                    commonHepAlertCallBack(resetPasswordResult.getMessage(), new NativeDialogClickListener() {
                        @Override
                        public void onPositive(DialogInterface dialogInterface) {
                            finish();
                        }

                        @Override
                        public void onNegative(DialogInterface dialogInterface) {

                        }
                    });
                } else {
                    NativeUtils.successNoAlert(this);
                }
            } else {
                NativeUtils.successNoAlert(this);
            }
        }
    }

    @Override
    public void onFailureResponse(String result_code, String result) {

    }

    @Override
    public void onRequestPermissionsResult(boolean permissionGranted, int requestCode) {

    }

    @Override
    public void onLocationResponse() {

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    protected void initViews() {
        // The string literal comes first, so a missing FROM extra (null) leaves the screen in
        // reset mode instead of throwing.
        if (getIntent() != null && "PROFILE".equals(getIntent().getStringExtra("FROM"))) {
            update_pwd_flag = true;
        }

        if (update_pwd_flag) {
            setHeaderCustomActionBar(LangUtils.getLangData("lets_change_password"));
        } else {
            setPlainHeaderCustomActionBar(getResources().getString(R.string.reset_password));
        }
        til_new_password = (TextInputLayout) findViewById(R.id.til_new_password);
        til_cnf_password = (TextInputLayout) findViewById(R.id.til_cnf_password);
        til_old_password = (TextInputLayout) findViewById(R.id.til_old_password);
        tiet_new_password = (TextInputEditText) findViewById(R.id.tiet_new_password);
        tiet_cnf_password = (TextInputEditText) findViewById(R.id.tiet_cnf_password);
        tiet_old_password = (TextInputEditText) findViewById(R.id.tiet_old_password);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_lbl_enter_your_new_password = (TextView) findViewById(R.id.tv_lbl_enter_your_new_password);
        tv_lbl_lets_change_your_password = (TextView) findViewById(R.id.tv_lbl_lets_change_your_password);
        tv_forgot_password_welcome = (TextView) findViewById(R.id.tv_forgot_password_welcome);

        tv_submit.setText(LangUtils.getLangData("submit"));
        tv_lbl_enter_your_new_password.setText(LangUtils.getLangData("enter_new_password_continue"));
        tv_lbl_lets_change_your_password.setText(LangUtils.getLangData("lets_change_password"));
        tiet_old_password.setHint(LangUtils.getLangData("old_password"));
        tiet_new_password.setHint(LangUtils.getLangData("new_password"));
        tiet_cnf_password.setHint(LangUtils.getLangData("confirm_password"));
        // Runs once before any typing, so the button starts disabled while the fields are empty.
        // It must come after the views are bound and after update_pwd_flag is set, because it
        // reads both.
        disableEnableLoginButton();

        // The old-password row and the welcome text are never shown together: the old-password row
        // appears only in update mode, the welcome text only in reset mode.
        if (update_pwd_flag) {
            tv_forgot_password_welcome.setVisibility(View.GONE);
            til_old_password.setVisibility(View.VISIBLE);
            tiet_old_password.setVisibility(View.VISIBLE);
        } else {
            tv_forgot_password_welcome.setVisibility(View.VISIBLE);
            til_old_password.setVisibility(View.GONE);
            tiet_old_password.setVisibility(View.GONE);
        }
        tiet_new_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Editing a field clears that field's error from a failed submit and rechecks
                // whether submit may be enabled. The other two watchers do the same for their own
                // fields.
                til_new_password.setErrorEnabled(false);
                disableEnableLoginButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tiet_cnf_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                til_cnf_password.setErrorEnabled(false);
                disableEnableLoginButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tiet_old_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                til_old_password.setErrorEnabled(false);
                disableEnableLoginButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Update mode checks the old password first. oldPasswordValidation then falls
                // through to setResetPassword.
                if (update_pwd_flag) {
                    oldPasswordValidation();
                } else {
                    setResetPassword();
                }
            }
        });

        tiet_cnf_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Done on the confirm field submits the same way as the button, and returning true
                // consumes the action. This path bypasses the button's disabled state, which is
                // why the validators recheck each field for emptiness.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    if (update_pwd_flag) {
                        oldPasswordValidation();
                    } else {
                        setResetPassword();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Submit is enabled only when both the new and confirm fields have text, and in update mode
     * the old field as well. For example, in reset mode with new="Abc1!" and confirm empty, the
     * button stays disabled with the disabled background.
     */
    private void disableEnableLoginButton() {
        if (NativeUtils.isEmptyText(tiet_cnf_password) || NativeUtils.isEmptyText(tiet_new_password) ||
                (update_pwd_flag && NativeUtils.isEmptyText(tiet_old_password))) {
            tv_submit.setEnabled(false);
            tv_submit.setClickable(false);
            tv_submit.setBackground(getResources().getDrawable(R.drawable.background_app_login_curve_disbaled_state));
        } else {
            tv_submit.setEnabled(true);
            tv_submit.setClickable(true);
            tv_submit.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_new_dashboard));
        }
    }

    /**
     * Only checks that the old password is non-empty. Its value is not checked locally.
     */
    private void oldPasswordValidation() {
        if (NativeUtils.isEmptyText(tiet_old_password)) {
            til_old_password.setError(getString(R.string.act_rst_old_pwd_alert));
            til_old_password.requestFocus();
        } else {
            setResetPassword();
        }
    }

    /**
     * Runs the checks in order and stops at the first failure, putting the error on the failing
     * field and focusing it. The order is: new empty, new fails the pattern, confirm empty,
     * confirm fails the pattern, confirm differs from new. Only when every check passes is a
     * request built. Update mode also sends old_password, while reset mode sends just password and
     * confirm_password.
     */
    private void setResetPassword() {
        if (NativeUtils.isEmptyText(tiet_new_password)) {
            til_new_password.setError(getString(R.string.act_rst_pwd_alert));
            til_new_password.requestFocus();
        } else if (!NativeUtils.checkPatternValidate("(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[!#$%&'()*+,-./:;<=>?@^_`{|}~])([a-zA-Z0-9!#$%&'()*+,-./:;<=>?@^_`{|}~]+)", NativeUtils.getText(tiet_new_password))) {
            til_new_password.setError(getString(R.string.act_rst_password_valid_alert));
            til_new_password.requestFocus();
        } else if (NativeUtils.isEmptyText(tiet_cnf_password)) {
            til_cnf_password.setError(getString(R.string.act_rst_cnf_pwd_alert));
            til_cnf_password.requestFocus();
        } else if (!NativeUtils.checkPatternValidate("(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[!#$%&'()*+,-./:;<=>?@^_`{|}~])([a-zA-Z0-9!#$%&'()*+,-./:;<=>?@^_`{|}~]+)", NativeUtils.getText(tiet_cnf_password))) {
            til_cnf_password.setError(getString(R.string.act_rst_password_valid_alert));
            til_cnf_password.requestFocus();
        } else if (!NativeUtils.getText(tiet_cnf_password).equals(NativeUtils.getText(tiet_new_password))) {
            til_cnf_password.setError(getString(R.string.act_rst_compare_alert));
            til_cnf_password.requestFocus();
        } else {
            if (update_pwd_flag) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("old_password", NativeUtils.getText(tiet_old_password));
                    jsonObject.put("password", NativeUtils.getText(tiet_new_password));
                    jsonObject.put("confirm_password", NativeUtils.getText(tiet_cnf_password));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callPostData("api/updatepassword", jsonObject, true, false);
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("password", NativeUtils.getText(tiet_new_password));
                    jsonObject.put("confirm_password", NativeUtils.getText(tiet_cnf_password));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callPostData("api/changepassword", jsonObject, true, false);
            }
        }
    }
}
