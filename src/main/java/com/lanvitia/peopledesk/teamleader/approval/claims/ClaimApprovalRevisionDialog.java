/*
 * Collects a revision request on a claim: the approver types a title and a text, and submit checks
 * both before passing them on. The close icon dismisses without calling back. Submit checks the
 * title first and then the content, and shows one alert for the first empty field. Only when both
 * hold text does it call the callback, passing this dialog so the caller can close it after
 * posting.
 */
package com.lanvitia.peopledesk.teamleader.approval.claims;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.utils.NativeUtils;

/**
 * Asks the approver for a revision request on a claim: a title and a text. Submit hands both,
 * trimmed, to the callback with this dialog; the caller posts them and closes the dialog.
 */
public class ClaimApprovalRevisionDialog extends Dialog {

    private final Activity activity;
    private final ClaimApprovalRevisionCallback callback;

    public interface ClaimApprovalRevisionCallback {
        void onReceive(Dialog dialog, String reviewTitle, String reviewText);
    }

    public ClaimApprovalRevisionDialog(Activity activity, ClaimApprovalRevisionCallback callback) {
        // The MyDialog_TRANSPARENT theme comes from the app's styles. The activity is also kept in
        // a field so that validation alerts are shown against it.
        super(activity, R.style.MyDialog_TRANSPARENT);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because requesting a
        // window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_claim_revision);
        if (getWindow() != null) {
            // A transparent decor with full width and wrapped height lets the layout's own
            // background draw the card across the screen.
            getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        EditText et_title = findViewById(R.id.et_title);
        EditText et_content = findViewById(R.id.et_content);
        TextView tv_submit = findViewById(R.id.tv_submit);
        ImageView iv_close = findViewById(R.id.iv_close);

        iv_close.setOnClickListener(v -> dismiss());
        tv_submit.setOnClickListener(v -> {
            // Trimming makes a field of only spaces count as empty, and the callback receives the
            // text without leading or trailing spaces.
            String title = et_title.getText().toString().trim();
            String text = et_content.getText().toString().trim();
            if (title.isEmpty()) {
                NativeUtils.commonHepAlert(activity, "Please enter title", false);
            } else if (text.isEmpty()) {
                NativeUtils.commonHepAlert(activity, "Please enter content", false);
            } else {
                callback.onReceive(this, title, text);
            }
        });
    }
}
