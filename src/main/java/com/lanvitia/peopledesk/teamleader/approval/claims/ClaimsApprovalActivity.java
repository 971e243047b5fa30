package com.lanvitia.peopledesk.teamleader.approval.claims;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvitia.peopledesk.models.tl_activitys.ClaimsApprovalListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The claim and expense approval list, opened by ProjectUtils.redirectApproveOnBehalf("claim_approval")
 * and by the claim approval push. The list screen itself (its layout and the request that fills
 * it) lies outside this commit; this class holds what the code here calls on it: the rows that
 * ClaimsApprovalListAdapter binds and callDetail, which opens a row's ClaimsApprovalDetailActivity
 * and drops the row once the detail reports it approved or rejected.
 */
public class ClaimsApprovalActivity extends AppCompatActivity {

    public static final int INTENT_DETAIL = 151;

    private final List<ClaimsApprovalListResponse.ApprovalFilterlist> claimsList = new ArrayList<>();

    public List<ClaimsApprovalListResponse.ApprovalFilterlist> getClaimsList() {
        return claimsList;
    }

    /**
     * Opens the detail of the row at position. A multi-expense row opens the expense detail.
     */
    public void callDetail(int position) {
        if (position < 0 || position >= claimsList.size()) {
            return;
        }
        ClaimsApprovalListResponse.ApprovalFilterlist claim = claimsList.get(position);
        Intent intent = new Intent(this, ClaimsApprovalDetailActivity.class);
        intent.putExtra("CLAIM_ID", (int) claim.getId());
        intent.putExtra("POSITION", position);
        intent.putExtra("MULTIPLE_EXPENSE_FLAG", (int) claim.getMultipleExpenseFlag());
        startActivityForResult(intent, INTENT_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail hands back the row position it was opened with once the claim is acted on.
        if (requestCode == INTENT_DETAIL && resultCode == RESULT_OK && data != null) {
            int position = data.getIntExtra("POSITION", -1);
            if (position >= 0 && position < claimsList.size()) {
                claimsList.remove(position);
            }
        }
    }
}
