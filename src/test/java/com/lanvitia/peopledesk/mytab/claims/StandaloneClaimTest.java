/*
 * Runs one claim through its whole life cycle as employee NW1001, with manager NW1000 acting
 * through direct ClaimStore calls instead of the approval screens. The test applies through the
 * form, then reopens the claim with view(), which passes CLAIM_ID and TYPE VIEW. After each
 * sendBack it reopens the claim to check that the screen has switched to revision mode. Each
 * reopen creates a new activity instance, so each one reads the claim as the server holds it at
 * that point.
 */
package com.lanvitia.peopledesk.mytab.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.standin.ClaimStore;
import com.lanvitia.peopledesk.teamleader.approval.claims.ClaimsApprovedLogDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A claim of its own (ApplySingleClaimActivity): apply, view, update after a send-back, cancel. */
public class StandaloneClaimTest extends ClaimsTestSupport {

    /** The claim screen as a "claim_approval" push opens it. */
    ApplySingleClaimActivity view(int claimId) throws Exception {
        // With TYPE VIEW a pending claim shows read-only, while a sent-back one shows revision
        // controls, as the visibility checks below show.
        return open(new Intent(RuntimeEnvironment.getApplication(), ApplySingleClaimActivity.class)
                .putExtra("CLAIM_ID", claimId).putExtra("TYPE", "VIEW"));
    }

    @Test
    public void applyViewUpdateAndCancel() throws Exception {
        signInAs("NW1001", "Welcome@123");
        ApplySingleClaimActivity apply = open(ApplySingleClaimActivity.class);
        choose(apply, 0, "tv_select_category", "Communication");
        choose(apply, 0, "tv_select_sub_category", "Mobile bill");
        typeIn(field(apply, 0, 0), "et_bill_amount", "450");
        in(field(apply, 0, 2), "ll_empty_upload").performClick();
        answerPicker(apply, pdf("mobile-bill.pdf"));
        // An address without a domain fails the form's e-mail check before anything is sent; the
        // corrected address then passes.
        typeIn(field(apply, 0, 3), "et_survey_edit", "asha.verma");
        click(apply, "tv_submit");
        assertEquals(string(R.string.act_edit_profile_email_id_valid_alert), alert());
        okAlert();
        typeIn(field(apply, 0, 3), "et_survey_edit", "asha.verma@northwind.example");
        click(apply, "tv_submit");
        settle();
        // The success alert quotes the amount with two decimals, so 450 appears as 450.00.
        assertTrue(alert(), alert().endsWith(" 450.00 has been submitted for approval."));
        okAlert();
        assertTrue(apply.isFinishing());

        ClaimStore claims = server.state().claims();
        ClaimStore.Claim claim = lastClaim("NW1001");
        assertEquals(ClaimStore.PENDING, claim.status);
        assertEquals(450.0, claim.amount, 0.001);
        assertEquals("NW1000", claim.currentLevel().approverUserId);

        ApplySingleClaimActivity shown = view(claim.id);
        // While the claim is pending, both the action bar and the cancel button are hidden.
        assertEquals(View.GONE, view(shown, "ll_action").getVisibility());
        assertEquals(View.GONE, view(shown, "tv_cancel_claim").getVisibility());
        assertEquals("450.0", textIn(field(shown, 0, 0), "et_bill_amount"));
        // The approval log opens as a ClaimsApprovedLogDialog with one row per level.
        click(shown, "rl_view_approved_logs");
        assertTrue(dialog() instanceof ClaimsApprovedLogDialog);
        // The manager's level is pending: its row shows no approved amount (no bare " - INR").
        assertEquals("Pending", ((android.widget.TextView) dialog().findViewById(R.id.tv_status)).getText().toString());
        assertFalse(dialog().findViewById(R.id.tv_approved_amount).isShown());

        // Sending back as approver NW1000 with a title and a remark; the title becomes the
        // revision heading and cancelling becomes available.
        claims.sendBack(claim.id, "NW1000", "Bill unclear", "Please attach the full bill.");
        ApplySingleClaimActivity revise = view(claim.id);
        assertEquals("Bill unclear", text(revise, "tv_revision_title"));
        assertEquals(View.VISIBLE, view(revise, "tv_cancel_claim").getVisibility());
        // Resubmitting with 400 returns the claim to PENDING with the new amount.
        typeIn(field(revise, 0, 0), "et_bill_amount", "400");
        click(revise, "tv_submit");
        settle();
        okAlert();
        assertTrue(revise.isFinishing());
        assertEquals(ClaimStore.PENDING, claims.claim(claim.id).status);
        assertEquals(400.0, claims.claim(claim.id).amount, 0.001);

        // A second send-back puts the claim back into the state in which cancel is shown.
        claims.sendBack(claim.id, "NW1000", "Wrong month", "This bill is for another month.");
        ApplySingleClaimActivity cancel = view(claim.id);
        click(cancel, "tv_cancel_claim");
        confirm();
        settle();
        // The cancel alert names the claim with a CL- prefix, for example CL-12.
        assertEquals("Your claim CL-" + claim.id + " has been cancelled.", alert());
        okAlert();
        assertTrue(cancel.isFinishing());
        assertEquals(ClaimStore.CANCELLED, claims.claim(claim.id).status);
    }
}
