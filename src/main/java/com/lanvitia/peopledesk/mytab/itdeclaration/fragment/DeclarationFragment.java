package com.lanvitia.peopledesk.mytab.itdeclaration.fragment;

import androidx.fragment.app.Fragment;

import com.lanvitia.peopledesk.models.youtab.SurveyClaimFields;
import com.lanvitia.peopledesk.mytab.itdeclaration.SectionQuestionActivity;

import java.util.List;

/**
 * The "Declaration" tab of an IT declaration section (SectionQuestionActivity). The tab's content
 * (its questions, proof uploads and submission) is outside this commit. This class holds what the
 * first-commit callers hand it: the finance-year date picked in the HRA date chips
 * (HRADatesAdapter), the field an attachment is for, and the attachment list left after a removal,
 * which it writes back to the section's declaration questions kept in
 * SectionQuestionActivity.QuestionTemporaryState.
 */
public class DeclarationFragment extends Fragment {

    /** The picked finance-year date as the server sends it. */
    private String financeYear = "";
    /** The same date as shown. */
    private String dateDisplay = "";
    /** The question the next attachment is for, -1 before any. */
    private int selectedUploadPosition = -1;
    /** Whether the questions must be loaded again for the picked date. */
    private boolean reloadQuestions = false;

    public static DeclarationFragment newInstance() {
        return new DeclarationFragment();
    }

    public void setFinanceYear(String financeYear) {
        this.financeYear = financeYear;
    }

    public void setDateDisplay(String dateDisplay) {
        this.dateDisplay = dateDisplay;
    }

    /**
     * Marks the questions of the picked finance-year date as to be loaded.
     */
    public void callDeclarationQuestion(boolean showLoader) {
        reloadQuestions = true;
    }

    /**
     * Picks a file for the question at position: the host screen asks for the upload permission
     * (request 113) and then opens the picker.
     */
    public void callIntentPicker(int position) {
        selectedUploadPosition = position;
        if (getActivity() instanceof SectionQuestionActivity) {
            SectionQuestionActivity activity = (SectionQuestionActivity) getActivity();
            activity.checkPermission(activity.INTENT_PERMISSION_UPLOAD, activity.uploadPermission);
        }
    }

    /**
     * Stores the attachments left after a removal as the answer of the question at position.
     */
    public void removeAttachmentView(int position, List<String> attachments) {
        selectedUploadPosition = position;
        List<SurveyClaimFields> questions = SectionQuestionActivity.QuestionTemporaryState.declarationQuestions;
        if (questions != null && position >= 0 && position < questions.size()) {
            questions.get(position).setAnswer(attachments);
        }
    }

    /**
     * Replies to this tab's requests, forwarded by the host screen. This class sends none.
     */
    public void onSuccessResponse(String key, String data) {
    }
}
