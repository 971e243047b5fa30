/*
 * Shows a transparent, full-width pop-up that describes a tax regime choice with text, a table
 * image and two radio options. It reports the chosen option through CallBack when submit is
 * tapped. The constructor stores the TaxRegime data, and onCreate sets up the window before
 * initViews fills the views and wires the radio group and the submit button. The selection is kept
 * in taxRegimeFlag, which the radio listener writes and callSubmitButton reads.
 */
package com.lanvitia.peopledesk.dashboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.dashboard.DashboardResult;
import com.lanvitia.peopledesk.utils.LangUtils;

public class ITDeclarationFlashDialog extends Dialog {

    private Context context;
    private DashboardResult.TaxRegime taxRegime;
    /**
     * Stays -1 until a radio button is checked, then becomes 0 for rb_existing_tax or 1 for
     * rb_new_tax; submitting with nothing checked passes -1.
     */
    private int taxRegimeFlag = -1;
    private CallBack callBack;

    public interface CallBack {
        void OnClick(int flag);
    }

    public ITDeclarationFlashDialog(Activity activity, DashboardResult.TaxRegime obj, CallBack callBack) {
        super(activity, R.style.MyDialog_TRANSPARENT);
        this.context = activity;
        this.callBack = callBack;
        this.taxRegime = obj;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before content is set, so this call must come ahead
        // of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_it_declaration_flash_dialog);
        if (getWindow() != null) {
            // Stretches the dialog across the full screen width while its height follows the
            // content.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setTitle("");
        initViews();
    }

    private void initViews() {
        TextView tv_heading = (TextView) findViewById(com.lanvitia.peopledesk.R.id.tv_heading);
        TextView tv_content_one = (TextView) findViewById(com.lanvitia.peopledesk.R.id.tv_content_one);
        TextView tv_content_two = (TextView) findViewById(com.lanvitia.peopledesk.R.id.tv_content_two);
        TextView tv_content_three = (TextView) findViewById(com.lanvitia.peopledesk.R.id.tv_content_three);
        TextView tv_content_four = (TextView) findViewById(com.lanvitia.peopledesk.R.id.tv_content_four);
        TextView tv_submit = (TextView) findViewById(com.lanvitia.peopledesk.R.id.tv_submit);
        ImageView iv_table_content = (ImageView) findViewById(com.lanvitia.peopledesk.R.id.iv_table_content);

        RadioGroup rg_parent = (RadioGroup) findViewById(R.id.rg_parent);
        tv_submit.setText(LangUtils.getLangData("submit"));

        rg_parent.setOnCheckedChangeListener(onCheckedChangeListener);

        tv_submit.setOnClickListener(view -> callSubmitButton());

        // With a null TaxRegime, the text views keep whatever the layout gives them, and only the
        // submit label and the listeners are set.
        if (taxRegime != null) {
            tv_heading.setText(taxRegime.getTitle());
            tv_content_one.setText(taxRegime.getFirst_content());
            tv_content_two.setText(taxRegime.getTex_link());
            tv_content_three.setText(taxRegime.getSecond_content());
            Glide.with(context).load(Uri.parse(taxRegime.getExample_table())).into(iv_table_content);

            try {
                // "Note : " is seven characters long; the spans cover indices 0 to 6, which is
                // "Note :" without the trailing space, so that prefix is shown bold and black.
                SpannableStringBuilder str = new SpannableStringBuilder("Note : " + taxRegime.getThird_content());
                str.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                str.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_content_four.setText(str);
            } catch (Exception e) {
                // If building the styled text throws, the same words are shown without styling.
                tv_content_four.setText("Note : " + taxRegime.getThird_content());
            }
        }
    }

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = (group, checkedId) -> {
        switch (checkedId) {
            case R.id.rb_existing_tax:
                taxRegimeFlag = 0;
                break;
            case R.id.rb_new_tax:
                taxRegimeFlag = 1;
                break;
        }
    };

    private void callSubmitButton() {
        // Passes on the current flag without dismissing the dialog.
        callBack.OnClick(taxRegimeFlag);
    }
}
