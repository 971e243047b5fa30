/*
 * A dialog that collects a star rating and an optional review, posts both as JSON to the feedback
 * endpoint, and on a successful response clears a stored preference value, closes itself and opens
 * a follow-up alert. The follow-up depends on comparing the whole-star rating with an integer
 * threshold read from preferences: above it, the user is asked to review in the app store;
 * otherwise a thank-you alert appears. The caller's listener gets onPositive when a follow-up
 * alert is closed, except through the store-launch button.
 */
package com.lanvitia.peopledesk.dashboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog;
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingDialog extends Dialog {

    /**
     * Activity used for toasts, string lookups, the loader, the REST helper and both follow-up
     * alerts.
     */
    private Activity context;
    Dialog lanvitiaProgressDialog;
    LanvitiaRestDataHelper lanvitiaDataHelper;
    /**
     * Caller's listener; it is called only from the follow-up alerts, never from this dialog's own
     * submit button.
     */
    NativeDialogClickListener nativeDialogClickListener;
    TextView tv_submit ;
    RatingBar ratingbar;
    EditText edt_review;

    public RatingDialog(Activity context, NativeDialogClickListener nativeDialogClickListener) {
        super(context, R.style.MyDialog_TRANSPARENT);
        this.context = context;
        this.nativeDialogClickListener = nativeDialogClickListener;
    }

    /**
     * The window feature must be requested before setContentView, or the platform throws.
     */
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rating);
        // Outside touches and the back key are both ignored, so only a successful submit closes
        // this dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setTitle("");
        initViews();
    }

    private void initViews() {
        tv_submit = findViewById(com.qcollect.R.id.tv_submit);
        ratingbar = findViewById(R.id.ratingbar);
        edt_review = findViewById(R.id.edt_review);

        tv_submit.setText(LangUtils.getLangData("submit"));

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rating of zero means no star was picked, so nothing is sent and a toast asks
                // for a rating instead.
                if(ratingbar.getRating() > 0) callRating();
                else Toast.makeText(context,context.getText(R.string.pls_rate_alert),Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void callRating(){
        // The loader is passed to the REST helper together with the request.
        lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(context,false);

        JSONObject object = new JSONObject();
        try {
            // The rating is truncated to a whole number and sent as a string, for example 3.5
            // stars becomes "3".
            object.put("rating", String.valueOf((int)ratingbar.getRating()));
            object.put("comments", NativeUtils.getText(edt_review));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        lanvitiaDataHelper = new LanvitiaRestDataHelper(context);
        try {
            lanvitiaDataHelper.postEnData(new String[]{"api/add_user_feedback"},object,lanvitiaProgressDialog, new LanvitiaDataCallback() {
                @Override
                public void onSuccess(String result) {
                    // Responses that arrive after the helper reports a cancel are ignored.
                    if (!lanvitiaDataHelper.getCancelStatus()) {
                        SuccessResult successResult = NativeUtils.jsonToPojoParser(result, SuccessResult.class);
                        if(successResult != null){
                            if(successResult.getStatus()){
                                // An empty string is stored under the rating-show key before the
                                // dialog closes.
                                LanvitiaPreferenceManager.setString("com_lanvitia_people_deskrating_show", "");
                                dismiss();

                                // With a stored threshold of 3, a rating of 4 opens the store
                                // prompt and a rating of 3 opens the thank-you alert; when no
                                // value is stored the default is 0, so any rating opens the store
                                // prompt.
                                if((int)ratingbar.getRating() > LanvitiaPreferenceManager.getInteger("com_lanvitia_people_deskrating_value", 0)) callSuccessRating();
                                else callNegativeRating();

                            }else{
                                // A false status or an unparsable body shows a generic alert, and
                                // the dialog stays open so the user can submit again.
                                NativeUtils.successNoAlert(context);
                            }
                        }else{
                            NativeUtils.successNoAlert(context);
                        }
                    }
                }

                @Override
                public void onFailure(String error, String message) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Thank-you alert with only an OK label; either button closes it and reports onPositive to the
     * caller.
     */
    private void callNegativeRating() {
        NativeUtils.callNativeAlert(context, null, context.getString(R.string.rate_thanks_title), context.getString(R.string.rate_thanks), true, context.getString(R.string.alert_dialog_ok), "", new NativeDialogClickListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                dialog.dismiss();
                nativeDialogClickListener.onPositive(dialog);
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                dialog.dismiss();
                nativeDialogClickListener.onPositive(dialog);
            }
        });

    }

    /**
     * Store-review prompt: "rate now" opens the store listing, and cancel closes the alert and
     * reports onPositive to the caller.
     */
    private void callSuccessRating() {
        NativeUtils.callNativeAlert(context, null, context.getString(R.string.play_store_review), context.getString(R.string.play_store_review_desc), true, context.getString(R.string.rate_now), context.getString(R.string.alert_dialog_cancel), new NativeDialogClickListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                dialog.dismiss();

                // The shared static flag is set before the user leaves for the store listing.
                LanvitiaSessionManager.dashboardUpdateFlag = true;
                NativeUtils.launchMarketByPackageName(context, "com.qcollect");
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                dialog.dismiss();
                nativeDialogClickListener.onPositive(dialog);
            }
        });
    }
}
