/*
 * Starts WebViewForAUrl directly or through the app's openers, then checks what its WebView loads
 * and which actions it offers. viewer builds the base intent, and each test adds extras such as
 * TYPE, DOWNLOAD_FLAG or DOC_WITH_SIGN. Tests read Robolectric's WebView shadow for the last
 * loaded data or URL, or call its WebViewClient and DownloadListener by hand. The download test
 * completes by sending DownloadManager's completion broadcast with the id of the queued download.
 */
package com.lanvitia.peopledesk.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.lanvitia.peopledesk.WebViewForAUrl;
import com.lanvitia.peopledesk.mytab.SignatureActivity;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The in-app web viewer (WebViewForAUrl), as the app's openers start it. */
public class WebViewTest extends DashboardTestBase {

    /**
     * URL and Title are the two extras every viewer intent here starts with. An empty Title is
     * passed where the toolbar text is not checked.
     */
    private Intent viewer(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewForAUrl.class);
        intent.putExtra("URL", url);
        intent.putExtra("Title", title);
        return intent;
    }

    /**
     * The viewer's WebView is looked up by its layout id. A ClassCastException here means that id
     * points at some other widget.
     */
    private static WebView web(Activity activity) {
        return (WebView) view(activity, "generalwebview");
    }

    @Test
    public void htmlTextPdfAndPagesLoad() throws Exception {
        home();
        Intent html = viewer("<h1>Offer Letter</h1>", "Offer Letter");
        // With TYPE html the URL extra is markup loaded as data. The check only requires the
        // loaded data to end with that markup, so anything the viewer prefixes is allowed.
        html.putExtra("TYPE", "html");
        Activity page = open(html);
        assertEquals("Offer Letter", text(page, "tv_toolbar_title"));
        assertTrue(shadowOf(web(page)).getLastLoadDataWithBaseURL().data.endsWith("<h1>Offer Letter</h1>"));

        // The PDF is served by the stub server. The viewer hides its toolbar and loads data
        // embedding the PDF address after viewer?embedded=true&url=, not the address itself.
        String pdfUrl = server.url() + "/northwind.peopledesk/files/policies/1-leave-policy.pdf";
        Activity pdf = open(viewer(pdfUrl, ""));
        assertEquals(View.GONE, view(pdf, "toolbar").getVisibility());
        assertTrue(shadowOf(web(pdf)).getLastLoadData().data.contains("viewer?embedded=true&url=" + pdfUrl));

        // A plain web address is loaded as a URL, read back through getLastLoadedUrl.
        Activity plain = open(viewer("https://safety.northwind.example/", ""));
        assertEquals("https://safety.northwind.example/", shadowOf(web(plain)).getLastLoadedUrl());
    }

    @Test
    public void downloadAndSignActions() throws Exception {
        // Storage permissions are granted before the home loads, so the viewer opened below can
        // offer its download link.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        DashboardActivity dashboard = home();
        // An opener that passes the download flag as text (ProjectUtils "web_internal").
        ProjectUtils.redirect(dashboard, 0, 0, "web_internal", "", "https://docs.northwind.example/form16.pdf",
                "", "", "Form 16", "true", "Tax");
        Intent download = started(dashboard);
        assertTrue(download.getBooleanExtra("DOWNLOAD_FLAG", false));
        // open starts the intent that ProjectUtils.redirect produced as a new activity.
        Activity withDownload = open(download);
        assertEquals(View.VISIBLE, view(withDownload, "tv_download").getVisibility());

        // A document to sign: no download, accept opens the signature screen with the document.
        Intent sign = viewer("https://docs.northwind.example/appointment.html", "Appointment Letter");
        sign.putExtra("DOWNLOAD_FLAG", false);
        // DOC_WITH_SIGN is an int, 1 here. With it the accept/reject row shows, and DOWNLOAD_FLAG
        // false keeps the download link hidden.
        sign.putExtra("DOC_WITH_SIGN", 1);
        sign.putExtra("DOC_TYPE", "appointment_letter");
        sign.putExtra("SIGNATURE_TITLE", "Sign to accept");
        Activity toSign = open(sign);
        assertEquals(View.GONE, view(toSign, "tv_download").getVisibility());
        assertEquals(View.VISIBLE, view(toSign, "ll_accept_reject").getVisibility());
        // Accepting passes the document URL to SignatureActivity under the hr_doc_signature module
        // name and also finishes the viewer.
        click(toSign, "tv_accept");
        Intent signature = started(toSign);
        assertEquals(SignatureActivity.class.getName(), signature.getComponent().getClassName());
        assertEquals("https://docs.northwind.example/appointment.html", signature.getStringExtra("DOC_URL"));
        assertEquals("hr_doc_signature", signature.getStringExtra("MODULE_NAME"));
        assertTrue(toSign.isFinishing());
    }

    @Test
    public void linkSchemesAndADeepLinkWithoutSource() throws Exception {
        home();
        Activity page = open(viewer("https://safety.northwind.example/", ""));
        // The WebViewClient is called by hand with a shareurl link. The text after the scheme,
        // spaces kept, becomes the EXTRA_TEXT of an ACTION_SEND intent.
        shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "shareurl://Join Northwind");
        Intent share = started(page);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Join Northwind", share.getStringExtra(Intent.EXTRA_TEXT));

        // A deep link without its source closes the viewer (it used to carry on and crash).
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.northwind.example/open?id=4&type=offer"));
        link.setClass(RuntimeEnvironment.getApplication(), WebViewForAUrl.class);
        Activity closed = Robolectric.buildActivity(WebViewForAUrl.class, link).setup().get();
        assertTrue(closed.isFinishing());
    }

    @Test
    public void aDownloadFromADeepLinkedPageSaysWhenItIsDone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        home();
        // With source present, the deep-linked page opens normally and accepts downloads.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.northwind.example/open?id=4&type=offer&source=sms"));
        link.setClass(RuntimeEnvironment.getApplication(), WebViewForAUrl.class);
        Activity page = open(link);
        // The DownloadListener is invoked directly with URL, user agent, content disposition, MIME
        // type and length, as the WebView would for a file link.
        shadowOf(web(page)).getDownloadListener().onDownloadStart("https://docs.northwind.example/offer-4.pdf",
                "Mozilla/5.0", "attachment; filename=offer-4.pdf", "application/pdf", 2048);
        // The id of the first queued download is read from DownloadManager's query cursor and sent
        // back in the completion broadcast.
        Cursor queued = ((DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        queued.moveToFirst();
        page.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID))));
        // Idling the main looper delivers the broadcast, so the completion message is on screen
        // before the text check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(page).toString(), shows(page, "Downloaded successfully. Please check in : /Download/"));
    }
}
