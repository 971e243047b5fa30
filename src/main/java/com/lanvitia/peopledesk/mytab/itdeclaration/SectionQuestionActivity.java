/*
 * Shows the declaration and actuals question screens for one section in a single content frame.
 * Intent flags decide the layout: a tab bar when both screens are enabled, or a tappable header
 * when only one is. whichFragmentVisible records which fragment is live, and network responses,
 * activity results, picker calls and attachment removals go only to that fragment. Each switch
 * builds a fresh fragment and nulls the other reference, so forwarding relies on initViews having
 * shown one first. QuestionTemporaryState keeps static question lists that back press clears, and
 * setQuestionsFields inserts an attachment row after each question that needs proof.
 */
package com.lanvitia.peopledesk.mytab.itdeclaration;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.cropper.CropImage;
import com.lanvitia.peopledesk.models.youtab.SurveyClaimFields;
import com.lanvitia.peopledesk.mytab.itdeclaration.fragment.Actualsfragment;
import com.lanvitia.peopledesk.mytab.itdeclaration.fragment.DeclarationFragment;

import java.util.ArrayList;
import java.util.List;

public class SectionQuestionActivity extends LanvitiaBaseActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_section_question);
    }

    /**
     * Static lists outlive any single activity instance. The add methods need a list to have been
     * set first: after back press both are null, and adding would throw a NullPointerException.
     */
    public static class QuestionTemporaryState{

        public static List<SurveyClaimFields> declarationQuestions;
        public static List<SurveyClaimFields> actualsQuestions;

        public static void setDeclarationQuestions(List<SurveyClaimFields> declarationQuestions1) {
            declarationQuestions = declarationQuestions1;
        }

        public static void addDeclarationQuestions(SurveyClaimFields fields) {
            declarationQuestions.add(fields);
        }

        public static void addActualQuestions(SurveyClaimFields fields) {
            actualsQuestions.add(fields);
        }

        public static void setActualsQuestions(List<SurveyClaimFields> actualsQuestions1) {
            actualsQuestions = actualsQuestions1;
        }
    }

    /**
     * Every successful response goes to the fragment that whichFragmentVisible marks. The other
     * reference is null here, because each initiate method clears it.
     */
    @Override
    public void onSuccessResponse(String taskId, String response) {
        switch (taskId) {

        }
        if (whichFragmentVisible == 1) {
            declarationFragment.onSuccessResponse(taskId, response);
        } else {
            actualsfragment.onSuccessResponse(taskId, response);
        }
    }
    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onLocationResponse() {

    }

    @Override
    public void onFailureResponse(String taskId, String responseFailure) {

    }

    /**
     * Only a granted result for code 113 opens the image picker. Denials and any other code are
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(boolean granted, int permissionCode) {
        if (permissionCode == 113 && granted) {
            CropImage.startPickImageActivity(this);
        }
    }

    @Override
    protected void initViews() {
        if (getIntent().hasExtra("TITLE")) {
            setHeaderCustomActionBar(getIntent().getStringExtra("TITLE"));
        }

        ll_act_or_dec = (LinearLayout) findViewById(R.id.ll_act_or_dec);
        tv_header = findViewById(com.qcollect.R.id.tv_header);

        // Each missing extra falls back to -1. If neither flag is 1, none of the branches below
        // match, so no fragment is loaded and both views keep their layout visibility.
        section_id = getIntent().getIntExtra("SECTION_ID", -1);
        declarationFlag = getIntent().getIntExtra("DECLARATION_FLAG", -1);
        actualsFlag = getIntent().getIntExtra("ACTUALS_FLAG", -1);

        tab_section = (TabLayout) findViewById(R.id.tab_section);
        fl_content = (FrameLayout) findViewById(R.id.fl_content);

        declarationFragment = DeclarationFragment.newInstance();
        actualsfragment = Actualsfragment.newInstance();

        declarationCompleteFlag = getIntent().getIntExtra("DECLARATION_COMPLETE_FLAG", -1);
        actualsCompleteFlag = getIntent().getIntExtra("ACTUAL_COMPLETE_FLAG", -1);
        declarationCompleteMessage = getIntent().getStringExtra("DECLARATION_COMPLETE_MESSAGE");
        actualsCompleteMessage =getIntent().getStringExtra("ACTUAL_COMPLETE_MESSAGE");

        // When only one screen is enabled, tapping the header replaces that fragment with a new
        // instance. When both flags are 1 the tap does nothing, since neither condition holds.
        ll_act_or_dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (declarationFlag == 1 && actualsFlag == 0) {
                    initiateDeclarationFragment();
                } else if (declarationFlag == 0 && actualsFlag == 1) {
                    initiateActuialFragment();
                }
            }
        });
        // Tabs are built before the listener is attached, so the tab that addTab selects
        // automatically loads no fragment. The branches below load the first fragment explicitly.
        setTabLayout();

        if (declarationFlag == 1 && actualsFlag == 0) {
            tab_section.setVisibility(View.GONE);
            ll_act_or_dec.setVisibility(View.VISIBLE);
            tv_header.setText("Declaration");
            initiateDeclarationFragment();
        } else if (declarationFlag == 0 && actualsFlag == 1) {
            tab_section.setVisibility(View.GONE);
            ll_act_or_dec.setVisibility(View.VISIBLE);
            tv_header.setText("Actuals");
            initiateActuialFragment();
        } else if (declarationFlag == 1 && actualsFlag == 1) {
            ll_act_or_dec.setVisibility(View.GONE);
            tab_section.setVisibility(View.VISIBLE);
            initiateDeclarationFragment();
        }
    }
    LinearLayout ll_act_or_dec;
    TextView tv_header;
    /**
     * These defaults are overwritten in initViews. A message becomes null rather than empty when
     * its extra is absent.
     */
    public int declarationCompleteFlag = -1;
    public int actualsCompleteFlag = -1;
    public String declarationCompleteMessage = "";
    public String actualsCompleteMessage = "";
    TabLayout tab_section;
    DeclarationFragment declarationFragment;
    Actualsfragment actualsfragment;

    FrameLayout fl_content;

    /**
     * 1 means the declaration fragment is live and 2 means actuals. Every forwarding method relies
     * on this value.
     */
    int whichFragmentVisible = 1;

    int declarationFlag = -1, actualsFlag = -1;
    public int section_id = -1;
    public boolean isDecStateSaved = false, isActStateSaved = false;

    private void setTabLayout() {
        tab_section.addTab(tab_section.newTab().setText("Declaration"));
        tab_section.addTab(tab_section.newTab().setText("Actuals"));

        tab_section.setSelectedTabIndicatorColor(Color.parseColor("#3d85f9"));
        tab_section.setTabTextColors(Color.parseColor("#888888"), Color.parseColor("#3d85f9"));

        // Turn off all-caps on each tab's title view
        for (int i = 0; i < tab_section.getTabCount(); i++) {
            ((TextView) ((LinearLayout) ((LinearLayout) tab_section.getChildAt(0)).getChildAt(i)).getChildAt(1)).setAllCaps(false);
        }

        // The mapping goes by position alone: position 0 loads declaration and any other position
        // loads actuals. Reselecting a tab rebuilds its fragment exactly as a first selection
        // does.
        tab_section.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    whichFragmentVisible = 1;
                    initiateDeclarationFragment();
                } else {
                    whichFragmentVisible = 2;
                    initiateActuialFragment();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    whichFragmentVisible = 1;
                    initiateDeclarationFragment();
                } else {
                    whichFragmentVisible = 2;
                    initiateActuialFragment();
                }
            }
        });
    }

    /**
     * An out-of-range position throws inside removeTabAt. The exception is caught and printed, so
     * the caller sees no failure. Later tabs shift down one position.
     */
    public void removeTabAtPosition(int position) {
        try {
            tab_section.removeTabAt(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call creates a new DeclarationFragment and drops the actuals reference, so only one
     * fragment is ever referenced. commitAllowingStateLoss lets the replace run even after the
     * activity's state has been saved, and the transaction is then not kept across a restore.
     */
    public void initiateDeclarationFragment() {
        whichFragmentVisible = 1;
        actualsfragment = null;
        declarationFragment = DeclarationFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transact = fragmentManager.beginTransaction();
        transact.replace(R.id.fl_content, declarationFragment);
        transact.commitAllowingStateLoss();
    }

    /**
     * This mirrors initiateDeclarationFragment: it sets mode 2, clears the declaration reference
     * and commits a fresh Actualsfragment into fl_content.
     */
    public void initiateActuialFragment() {
        whichFragmentVisible = 2;
        declarationFragment = null;
        actualsfragment = Actualsfragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transact = fragmentManager.beginTransaction();
        transact.replace(R.id.fl_content, actualsfragment);
        transact.commitAllowingStateLoss();
    }

    /**
     * Only type is passed on, to whichever fragment is live.
     */
    public void callIntentPicker(int type, String reason) {
        if (whichFragmentVisible == 1) {
            declarationFragment.callIntentPicker(type);
        } else {
            actualsfragment.callIntentPicker(type);
        }
    }

    /**
     * The position and the URI list go unchanged to the live fragment, which updates its own
     * attachment views.
     */
    public void removeAttachmentView(int position, List<String> selectedUris) {
        if (whichFragmentVisible == 1) {
            declarationFragment.removeAttachmentView(position, selectedUris);
        } else {
            actualsfragment.removeAttachmentView(position, selectedUris);
        }
    }

    /**
     * The live fragment handles the result before the base class does. If no fragment was ever
     * loaded, the reference for the current mode is null here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (whichFragmentVisible == 1) {
            declarationFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            actualsfragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * super.onBackPressed runs first, then both static lists are reset so the next opening starts
     * without stale questions.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        QuestionTemporaryState.setActualsQuestions(null);
        QuestionTemporaryState.setDeclarationQuestions(null);
    }

    /**
     * Builds a new list and leaves the input untouched; an empty input gives an empty list. Each
     * question with proofRequired 1 is followed by a synthetic attachments row. That row has
     * questionId -1 and copies the approval, mandatory and read-only values, with the question's
     * proof attachments as its answer. For example, [A(proof 0), B(proof 1)] becomes [A, B, Attach
     * Proof for B].
     */
    public List<SurveyClaimFields> setQuestionsFields(List<SurveyClaimFields> surveyClaimFields) {
        List<SurveyClaimFields> questionsList = new ArrayList<>();
        for (SurveyClaimFields questions : surveyClaimFields) {
            questionsList.add(questions);
            if (questions.getProofRequired() == 1) {
                SurveyClaimFields pdfField = new SurveyClaimFields();
                pdfField.setQuestionId(-1);
                pdfField.setTitle("Attach Proof");
                pdfField.setType("attachments");
                pdfField.setPdfFlag(1);
                pdfField.setAmountApproval(questions.getAmountApproval());
                pdfField.setApprovedAmount(questions.getApprovedAmount());
                pdfField.setApprovedAmountComment(questions.getApprovedAmountComment());
                pdfField.setAnswer(questions.getProofAttachments());
                pdfField.setMandatory(questions.getMandatory());
                pdfField.setReadOnlyFlag(questions.getReadOnlyFlag());
                questionsList.add(pdfField);
            }
        }
        return questionsList;
    }
}
