/*
 * Asks the user one check-in question with single-choice answers, both taken from the session
 * manager. The chosen answer's id is reported through DialogCallBackClickListener. Radio buttons
 * are built in code, each with its list index as view id, so the checked-change callback maps the
 * checked id straight back to the answer list. Submitting without a choice shows an alert instead
 * of calling back. The dialog never dismisses itself, so the listener decides whether to close it.
 */
package com.lanvitia.peopledesk.checkin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.app.LanvitiaApplication;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.models.dashboard.DashboardResult;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckInQuestionsDialog extends Dialog {
    Context context;
    TextView tv_question, tv_submit;
    DashboardResult.CheckinQuestions questions;
    RadioGroup rg_questions;
    DialogCallBackClickListener clickListener;
    /**
     * Holds the chosen answer's own id, not its index. -1 means nothing is chosen yet and blocks
     * submit.
     */
    int selected_id = -1;

    public CheckInQuestionsDialog(Context context, DialogCallBackClickListener callBackClickListener) {
        super(context, R.style.MyDialog_TRANSPARENT);
        this.context = context;
        this.clickListener = callBackClickListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_checkin_question);

        if (getWindow()!=null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setTitle("");
        initViews();

    }

    private void initViews() {
        tv_question = findViewById(R.id.tv_question);
        tv_submit = findViewById(R.id.tv_submit);
        rg_questions = findViewById(R.id.rg_questions);
        tv_submit.setText(LangUtils.getLangData("submit"));

        // The session must already hold questions when the dialog opens, since the result is used
        // without a null check. Answers are copied into a local list that the checked-change
        // listener indexes later.
        questions = LanvitiaApplication.lanvitiaSessionManager.getQuestions();
        List<ListDialogResponse> answers = new ArrayList<>();
        answers.addAll(questions.getAnswers());
        tv_question.setText(questions.getQuestion());

        for (int i = 0; i < answers.size(); i++) {
            ListDialogResponse ar = answers.get(i);
            AppCompatRadioButton appCompatRadioButton = new AppCompatRadioButton(context);
            // The view id equals the index into answers; for example, the third answer gets id 2,
            // which onCheckedChanged relies on.
            appCompatRadioButton.setId(i);
            // Height is 90 raw pixels, not dp, so the row's physical size changes with screen
            // density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 90);
            appCompatRadioButton.setLayoutParams(params);
            appCompatRadioButton.setButtonDrawable(R.drawable.radio_button_selector);
            // Leading spaces widen the gap between the radio drawable and the label.
            appCompatRadioButton.setText("   " + ar.getName());
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int dps = 10;
            int dpsv = 5;
            // Converts dp to pixels using display density and truncates; at density 2.75, 10 dp
            // gives 27 px and 5 dp gives 13 px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, metrics);
            int paddingv = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpsv, metrics);
            appCompatRadioButton.setPadding(padding, paddingv, padding, paddingv);
            appCompatRadioButton.setCompoundDrawablePadding(50);
            rg_questions.addView(appCompatRadioButton);
        }
        rg_questions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton rb = radioGroup.findViewById(i);
                rb.setChecked(true);
                // i is the checked button's id, which equals its index, so answers.get(i) finds
                // the matching answer. Its server id replaces any earlier choice.
                selected_id = answers.get(i).getId();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-negative id counts as a choice; the -1 set at construction means
                // nothing was picked.
                if (selected_id>=0){
                    clickListener.onSelect(CheckInQuestionsDialog.this, selected_id);
                }else{
                    NativeUtils.commonHepAlert(context, LangUtils.getLangData("question_before_submitting"), false);
                }
            }
        });
    }
}
