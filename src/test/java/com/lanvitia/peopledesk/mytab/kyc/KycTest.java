/*
 * Tests the KYC sheet and the bank details form behind it, as the kyc redirect shows them. sheet
 * opens the sheet through the redirect, bankForm lays out its rows and taps the last one, and
 * field and verify reach the form's rows by adapter position, where verify taps the IFSC row's
 * search icon and settles while the server looks the account and IFSC up. The tests check which
 * fields the lookup fills, the alerts for missing or malformed input, and what the server stores
 * on submit.
 */
package com.lanvitia.peopledesk.mytab.kyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.mytab.claims.ClaimsTestSupport;
import com.lanvitia.peopledesk.mytab.kycdetails.KycBottomSheetDialog;
import com.lanvitia.peopledesk.mytab.kycdetails.KycDetailsActivity;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** KYC (ProjectUtils "kyc"): the list sheet, and the bank form with the bank-verification and IFSC-lookup services. */
public class KycTest extends ClaimsTestSupport {

    /** The KYC sheet as the "kyc" redirect shows it. */
    KycBottomSheetDialog sheet(Activity from) throws Exception {
        ProjectUtils.redirect(from, 0, 0, "kyc");
        // settle lets the sheet load its rows before it is read as the top dialog.
        settle();
        return (KycBottomSheetDialog) dialog();
    }

    /** Opens the bank form from the sheet's bank row. */
    KycDetailsActivity bankForm(Activity from) throws Exception {
        KycBottomSheetDialog sheet = sheet(from);
        RecyclerView rows = sheet.findViewById(R.id.rv_list);
        // The sheet's list is laid out here; the bank row is its last child, the third of three in
        // kycListOpensTheBankForm.
        layoutRows(rows);
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        return next(from);
    }

    static void layoutRows(RecyclerView rows) {
        // An exact width of 1000 and an unspecified height let the list lay out all its rows at
        // once; without this pass getChildCount would be 0.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rows.layout(0, 0, 1000, rows.getMeasuredHeight());
    }

    /**
     * Form rows by adapter position: 0 account number, 1 IFSC, 2 holder name, 3 bank, 4 branch, 5
     * account type, 6 a text field holding the stored email, 7 the cancelled cheque upload.
     */
    View field(KycDetailsActivity form, int position) {
        return row(form, (RecyclerView) view(form, "rv_flexi_fields"), position);
    }

    void verify(KycDetailsActivity form) throws Exception {
        in(field(form, 1), "iv_search_caps").performClick();
        settle();
    }

    @Test
    public void kycListOpensTheBankForm() throws Exception {
        Activity from = signInAs("NW1001", "Welcome@123");
        KycBottomSheetDialog sheet = sheet(from);
        RecyclerView rows = sheet.findViewById(R.id.rv_list);
        layoutRows(rows);
        assertEquals(3, rows.getChildCount());
        assertEquals("ABCPV1234K", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_answer)).getText().toString());
        assertEquals("Not added", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_answer)).getText().toString());
        // Tapping the first row leaves the sheet open, while the last row, still reading Not
        // added, closes it and starts the form.
        rows.getChildAt(0).performClick();
        assertTrue(sheet.isShowing());
        rows.getChildAt(2).performClick();
        assertTrue(!sheet.isShowing());

        KycDetailsActivity form = next(from);
        assertEquals(8, ((RecyclerView) view(form, "rv_flexi_fields")).getAdapter().getItemCount());
        assertEquals("asha.verma@northwind.example", textIn(field(form, 6), "et_text"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void verifyAttachAndSubmitBankDetails() throws Exception {
        Activity home = signInAs("NW1001", "Welcome@123");
        KycDetailsActivity form = bankForm(home);
        typeIn(field(form, 0), "et_text", "50100012345678");
        // The IFSC is typed in lower case, yet the server ends up storing it in upper case.
        typeIn(field(form, 1), "edt_ifsc", "hdfc0001234");
        // A successful lookup fills holder name, bank and branch and locks the IFSC field against
        // edits.
        verify(form);
        assertEquals("ASHA VERMA", textIn(field(form, 2), "et_text"));
        assertEquals("HDFC Bank", textIn(field(form, 3), "et_text"));
        assertEquals("Indiranagar", textIn(field(form, 4), "et_text"));
        assertTrue(!in(field(form, 1), "edt_ifsc").isEnabled());

        // Submit checks the mandatory fields, and account type is the first still empty after
        // verifying.
        click(form, "tv_submit");
        assertEquals(String.format(string(R.string.is_mandatory), "Account type"), alert());
        okAlert();
        in(field(form, 5), "tv_spinner").performClick();
        pick("Savings");
        // The upload row opens a picker for a result, which answerPicker answers with the PDF; the
        // upload list then holds 2 children.
        in(field(form, 7), "ll_empty_upload").performClick();
        answerPicker(form, pdf("cheque.pdf"));
        assertEquals(2, ((RecyclerView) in(field(form, 7), "rv_upload")).getChildCount());

        // On success the form finishes, and the server holds the IFSC in upper case, the verified
        // flag Y, Savings as account type 1, and a cheque path ending in the file name.
        click(form, "tv_submit");
        settle();
        assertEquals("Your bank details have been updated.", alert());
        okAlert();
        assertTrue(form.isFinishing());
        JsonObject stored = server.state().hrFinance().bankDetails("NW1001");
        assertEquals("HDFC0001234", stored.get("ifsc_code").getAsString());
        assertEquals("Y", stored.get("account_verified_flag").getAsString());
        assertEquals("1", stored.get("account_type").getAsString());
        assertTrue(stored.get("cancelled_cheque").getAsJsonArray().get(0).getAsString().endsWith("cheque.pdf"));

        // Opened again on the stored details, another account type stays picked when verifying redraws the form.
        KycDetailsActivity again = bankForm(home);
        // Savings is read back from the stored account type 1 before Current is picked over it.
        assertEquals("Savings", textIn(field(again, 5), "tv_spinner"));
        in(field(again, 5), "tv_spinner").performClick();
        pick("Current");
        verify(again);
        assertEquals("Current", textIn(field(again, 5), "tv_spinner"));
    }

    @Test
    public void bankFormChecksIfscAndVerification() throws Exception {
        KycDetailsActivity form = bankForm(signInAs("NW1001", "Welcome@123"));
        // Verifying with no account number gives its mandatory alert.
        verify(form);
        assertEquals(String.format(string(R.string.is_mandatory), "Account number"), alert());
        okAlert();
        typeIn(field(form, 0), "et_text", "50100012345678");
        // HDFC000123 has 10 characters against the 11 of HDFC0001234 and gives the format alert,
        // unlike the well-formed SBIN code below, which the lookup rejects.
        typeIn(field(form, 1), "edt_ifsc", "HDFC000123");
        verify(form);
        assertEquals("Please enter valid IFSC code", alert());
        okAlert();
        typeIn(field(form, 1), "edt_ifsc", "SBIN0004321");
        verify(form);
        assertEquals(string(R.string.str_invalid_acc_ifsc), alert());
        okAlert();
        // A rejected lookup leaves the holder name empty.
        assertEquals("", textIn(field(form, 2), "et_text"));

        // Submitting without a successful verification is refused, and nothing is stored for this
        // employee.
        click(form, "tv_submit");
        assertEquals(string(R.string.str_bank_details_verify), alert());
        okAlert();
        assertEquals(null, server.state().hrFinance().bankDetails("NW1001"));
    }
}
