/*
 * Walks the HR documents hub, reached from the dashboard quick link, and asserts where each row
 * leads for NW1001. hub() signs in and follows the quick link to MyDocumentActivity. tap() taps a
 * row by its title, settles any request the tap triggers and returns the next intent the hub
 * started. Documents served as pages are fetched with served() to check their content, and signing
 * runs through SignatureActivity with a drawn signature. The server's hrDocs store confirms that
 * signatures and manager requests were recorded.
 */
package com.lanvitia.peopledesk.mytab.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lanvitia.peopledesk.WebViewForAUrl;
import com.lanvitia.peopledesk.mytab.DigitalIDCardActivity;
import com.lanvitia.peopledesk.mytab.HrDocsManagerRequestActivity;
import com.lanvitia.peopledesk.mytab.MyDocsMonthYearActivity;
import com.lanvitia.peopledesk.mytab.MyDocumentActivity;
import com.lanvitia.peopledesk.mytab.PayslipListActivity;
import com.lanvitia.peopledesk.mytab.SignatureActivity;
import com.lanvitia.peopledesk.mytab.VisitingCardActivity;
import com.lanvitia.peopledesk.mytab.WorkDocsActivity;
import com.lanvitia.peopledesk.mytab.insurance.InsuranceListActivity;
import com.lanvitia.peopledesk.mytab.leave.LeaveDocsTestSupport;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The HR documents hub (MyDocumentActivity) and where each document leads. */
public class DocumentsHubTest extends LeaveDocsTestSupport {

    /** The hub, from the dashboard's "Payslips" quick link (the app's HR documents vault). */
    private Activity hub() throws Exception {
        Activity dashboard = signIn("NW1001", "Welcome@123");
        click(dashboard, "fab_quick_link");
        tapText(dashboard, "Payslips");
        Intent intent = started(dashboard);
        // The quick link labelled Payslips leads to the documents hub, not to the payslip list,
        // and this assertion guards that routing.
        assertEquals(MyDocumentActivity.class.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    private Intent tap(Activity hub, String name) throws Exception {
        // settle() lets a row that first calls the server finish before the started intent is
        // read.
        tapRow(hub, "rv_documents_list", "tv_title", name);
        settle();
        return started(hub);
    }

    @Test
    public void eachKindOfDocumentOpensItsScreen() throws Exception {
        Activity hub = hub();
        assertEquals("HR Documents", text(hub, "tv_header_toolbar"));
        // Thirteen rows for NW1001, including rows used only in other tests, such as Code of
        // Conduct and Experience Letter.
        assertEquals(13, ((androidx.recyclerview.widget.RecyclerView) view(hub, "rv_documents_list")).getAdapter().getItemCount());

        Intent letter = tap(hub, "Offer Letter");
        assertEquals(WebViewForAUrl.class.getName(), letter.getComponent().getClassName());
        // Offer Letter is downloadable, and its page is filled with the employee's name and
        // designation.
        assertTrue(letter.getBooleanExtra("DOWNLOAD_FLAG", false));
        String page = served(letter.getStringExtra("URL"));
        assertTrue(page, page.contains("Dear Asha Verma") && page.contains("Facility Executive"));
        // The viewer loads a .html document over https only: the stand-in hands it out so.
        assertTrue(letter.getStringExtra("URL"), letter.getStringExtra("URL").startsWith(server.pagesUrl() + "/"));
        // The viewer must load exactly the URL it was given.
        android.webkit.WebView web = (android.webkit.WebView) view(open(letter), "generalwebview");
        assertEquals(letter.getStringExtra("URL"), org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());

        Intent handbook = tap(hub, "Employee Handbook");
        // The handbook is served as a PDF, checked by its header; the leave statement is a page
        // that lists leave types.
        assertTrue(served(handbook.getStringExtra("URL")).startsWith("%PDF-1.4"));
        assertTrue(served(tap(hub, "Leave Statement").getStringExtra("URL")).contains("Casual Leave"));

        Intent payslips = tap(hub, "Payslips");
        // Payslips reached from here are marked as coming from DOCUMENTS, the same value
        // PayslipTest passes for its signing variant.
        assertEquals(PayslipListActivity.class.getName(), payslips.getComponent().getClassName());
        assertEquals("DOCUMENTS", payslips.getStringExtra("FROM"));
        assertEquals(DigitalIDCardActivity.class.getName(), tap(hub, "Digital ID Card").getComponent().getClassName());
        assertEquals(VisitingCardActivity.class.getName(), tap(hub, "Visiting Card").getComponent().getClassName());
        assertEquals(WorkDocsActivity.class.getName(), tap(hub, "Work Documents").getComponent().getClassName());
        Intent insurance = tap(hub, "Insurance");
        assertEquals(InsuranceListActivity.class.getName(), insurance.getComponent().getClassName());
        // Insurance opens the insurance list with the APITYPE extra set to insurance.
        assertEquals("insurance", insurance.getStringExtra("APITYPE"));

        // Form 16 passes a list of years; Salary Certificate instead passes month_year together
        // with the employee's joining date.
        Intent form16 = tap(hub, "Form 16");
        assertEquals(MyDocsMonthYearActivity.class.getName(), form16.getComponent().getClassName());
        assertEquals("YEAR_ONLY", form16.getStringExtra("FROM"));
        assertFalse(((List<?>) form16.getSerializableExtra("YEARS")).isEmpty());
        Intent certificate = tap(hub, "Salary Certificate");
        assertEquals("month_year", certificate.getStringExtra("FROM"));
        assertEquals("2021-03-15", certificate.getStringExtra("DOJ"));
        // Joined this year: no years yet, and none left over from the tap before.
        server.state().employeeByUserId("NW1001").addProperty("date_of_join", java.time.LocalDate.now().toString());
        assertTrue(((List<?>) tap(hub, "Form 16").getSerializableExtra("YEARS")).isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void documentToSignFirstOpensAfterTheSignature() throws Exception {
        Activity hub = hub();
        Intent pad = tap(hub, "Code of Conduct");
        assertEquals(SignatureActivity.class.getName(), pad.getComponent().getClassName());
        Activity signature = open(pad);
        assertEquals("By signing, I confirm that I have read and accept this document.", text(signature, "tv_title"));
        // Tapping done on an empty pad shows a toast and leaves the screen open.
        click(signature, "tv_done");
        assertEquals("Please add your signature", ShadowToast.getTextOfLatestToast());
        sign(signature);
        click(signature, "tv_done");
        assertTrue(signature.isFinishing());
        // The result intent carries the path of the saved signature image in URL, and that file
        // must exist on disk.
        assertTrue(new File(org.robolectric.Shadows.shadowOf(signature).getResultIntent().getStringExtra("URL")).exists());

        // Handing the result back to the hub makes it start the viewer with the signed document.
        returnTo(hub, signature);
        Intent viewer = started(hub);
        assertEquals(WebViewForAUrl.class.getName(), viewer.getComponent().getClassName());
        assertTrue(served(viewer.getStringExtra("URL")).contains("Signed electronically by Asha Verma"));
        assertNotNull(server.state().hrDocs().signature("NW1001", "code_of_conduct"));

        // The signature is now on file: an image document shown in a popup.
        Activity again = open(new Intent(hub, MyDocumentActivity.class).putExtra("TITLE", "HR Documents"));
        // A fresh hub instance is opened so its list is loaded again and includes the new row.
        tapRow(again, "rv_documents_list", "tv_title", "Signature on File");
        assertNotNull(dialog().findViewById(com.lanvitia.peopledesk.R.id.iv_profile_pic_zoom));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void documentIsSignedFromTheViewer() throws Exception {
        Activity hub = hub();
        Intent review = tap(hub, "Appointment Letter");
        // Appointment Letter opens for review without download and stays unsigned until it is
        // accepted in the viewer.
        assertFalse(review.getBooleanExtra("DOWNLOAD_FLAG", true));
        assertFalse(served(review.getStringExtra("URL")).contains("Signed electronically"));
        Activity viewer = open(review);
        assertTrue(shown(viewer, "ll_accept_reject"));
        click(viewer, "tv_accept");
        // Accept starts the signature pad from the viewer; after signing, the pad itself starts
        // the signed document and finishes.
        Activity signature = open(started(viewer));
        sign(signature);
        click(signature, "tv_done");
        settle();

        Intent signed = started(signature);
        assertEquals(WebViewForAUrl.class.getName(), signed.getComponent().getClassName());
        assertTrue(served(signed.getStringExtra("URL")).contains("Signed electronically by Asha Verma"));
        assertNotNull(server.state().hrDocs().signature("NW1001", "appointment_letter"));
        assertTrue(signature.isFinishing());
    }

    @Test
    public void managerSignedDocumentIsRequestedOnce() throws Exception {
        Activity hub = hub();
        // Experience Letter needs a manager, so its row opens a request form instead of a
        // document.
        Intent request = tap(hub, "Experience Letter");
        assertEquals(HrDocsManagerRequestActivity.class.getName(), request.getComponent().getClassName());
        Activity form = open(request);
        assertEquals("Experience Letter", text(form, "tv_header_toolbar"));
        click(form, "tv_submit");
        // An empty reason is refused with an alert before any request is sent.
        assertEquals("Please enter a reason", alert());
        okAlert();
        type(form, "et_reason", "Visa application");
        click(form, "tv_submit");
        settle();
        assertEquals("Your request for the Experience Letter has been sent to Rahul Menon.", alert());
        okAlert();
        assertTrue(form.isFinishing());
        assertEquals("Visa application", server.state().hrDocs().requestsPendingFor("NW1000").get(0).reason);

        // Tapping the row again while the request is pending shows an alert naming the approver
        // instead of opening the form.
        returnTo(hub, form);
        tapRow(hub, "rv_documents_list", "tv_title", "Experience Letter");
        assertEquals("Your request for the Experience Letter is waiting for Rahul Menon.", alert());
    }
}
