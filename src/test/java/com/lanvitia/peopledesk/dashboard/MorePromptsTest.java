/*
 * Seeds one-off prompts into the default employee's prompts object and follows each prompt to the
 * screen or server call it leads to. The signature test writes a small PNG into the cache and
 * hands its path back as the signature screen's result. It then checks that the server stored the
 * signature and that the signed document opened. That test runs in native graphics mode so
 * Bitmap.compress writes real image data.
 */
package com.lanvitia.peopledesk.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.WebViewForAUrl;
import com.lanvitia.peopledesk.mytab.SignatureActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The HR document asked for by the default popup (signature first, then the signed
 * document), and the other one-off prompts: redirection popup, restricted login, SOS thanks.
 */
public class MorePromptsTest extends DashboardTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void defaultPopupAsksForASignatureThenShowsTheSignedDocument() throws Exception {
        // A direct popup whose yes action needs a signature, with an empty no-action name and
        // empty signature text.
        JsonObject popup = new JsonObject();
        popup.addProperty("type", "direct");
        popup.addProperty("popup_title", "Code of Conduct");
        popup.addProperty("popup_description", "Please read and sign the code of conduct.");
        popup.addProperty("yes_action_name", "Sign now");
        popup.addProperty("no_action_name", "");
        popup.addProperty("api_url", "code_of_conduct");
        popup.addProperty("signature_flag", 1);
        popup.addProperty("signature_text", "");
        popup.addProperty("documents_with_signature", 0);
        prompts("NW1001").add("default_popup", popup);
        DashboardActivity dashboard = home();
        assertTrue(texts(dashboard).toString(), shows(dashboard, "Please read and sign the code of conduct."));
        tap(dashboard, "Sign now");
        Intent sign = started(dashboard);
        assertEquals(SignatureActivity.class.getName(), sign.getComponent().getClassName());
        // The signature screen is started for the hr_doc_signature module.
        assertEquals("hr_doc_signature", sign.getStringExtra("MODULE_NAME"));

        // The signature screen hands back the drawn signature as a file.
        File file = new File(dashboard.getCacheDir(), "signature.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40×20 ARGB bitmap at full PNG quality is enough for the upload.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the file path under URL to the dashboard, as the signature
        // screen would.
        shadowOf(dashboard).receiveResult(sign, Activity.RESULT_OK, new Intent().putExtra("URL", file.getAbsolutePath()));
        settle();
        // The signature is stored under the popup's api_url value, code_of_conduct.
        assertNotNull("signature stored", server.state().hrDocs().signature("NW1001", "code_of_conduct"));
        Intent document = started(dashboard);
        assertEquals(WebViewForAUrl.class.getName(), document.getComponent().getClassName());
        // The document link must sit under the pages server and contain a files path.
        assertTrue(document.getStringExtra("URL"), document.getStringExtra("URL").startsWith(server.pagesUrl() + "/") && document.getStringExtra("URL").contains("/files/"));
        assertTrue(document.getBooleanExtra("DOWNLOAD_FLAG", false));

        // Signed: the next load of the home does not ask again (the first popup stays until then).
        for (android.app.Dialog d : dialogs()) {
            // Every open dialog is closed so the first popup cannot linger into the check after
            // the reload.
            d.dismiss();
        }
        // Tapping the home tab loads the home again, and that load asks the server anew.
        click(dashboard, "ll_home");
        settle();
        assertFalse(shows(dashboard, "Please read and sign the code of conduct."));
    }

    @Test
    public void redirectionPopupOpensItsPage() throws Exception {
        JsonObject redirect = new JsonObject();
        redirect.addProperty("title", "Townhall");
        redirect.addProperty("sub_title", "Friday 4 PM");
        redirect.addProperty("description", "Join the quarterly townhall online.");
        redirect.addProperty("url", "https://meet.northwind.example/townhall");
        prompts("NW1001").add("pop_redirect", redirect);
        DashboardActivity dashboard = home();
        assertTrue(texts(dashboard).toString(), shows(dashboard, "Join the quarterly townhall online."));
        // tv_start is the popup's action and must open its url with ACTION_VIEW.
        press(nth(dashboard, "tv_start", 0));
        Intent page = started(dashboard);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://meet.northwind.example/townhall", page.getData().toString());
    }

    @Test
    public void restrictedLoginAndSosThanksAreShownFirst() throws Exception {
        JsonObject restrict = new JsonObject();
        restrict.addProperty("message", "Finish your Q-Pedia course to continue.");
        restrict.addProperty("url", "https://learn.northwind.example/course");
        prompts("NW1001").add("restrict_login", restrict);
        JsonObject thanks = new JsonObject();
        // The thanks prompt is given an empty url.
        thanks.addProperty("url", "");
        prompts("NW1001").add("sos_thanks", thanks);
        DashboardActivity dashboard = home();
        assertTrue(texts(dashboard).toString(), shows(dashboard, "Finish your Q-Pedia course to continue."));
        // OK on the restriction opens the course link.
        tap(dashboard, "OK");
        Intent course = started(dashboard);
        assertEquals("https://learn.northwind.example/course", course.getData().toString());

        // Once the course is done the SOS thank-you shows, once; closing it reloads the home.
        prompts("NW1001").remove("restrict_login");
        // Coming back reloads the home with the restriction gone, so the only dialog left is the
        // SOS thanks.
        comeBack();
        assertEquals(1, dialogs().size());
        dialogs().get(0).dismiss();
        // Closing the thanks reloads the home, and the thanks does not come back.
        settle();
        assertTrue(dialogs().toString(), dialogs().isEmpty());
    }
}
