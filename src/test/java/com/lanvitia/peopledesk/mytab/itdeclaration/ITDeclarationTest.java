/*
 * Tests the IT declaration home as the it_declaration redirect opens it, against the data the
 * server holds for each employee. The first test answers the regime dialog shown over the home,
 * checks that the choice reaches the server, and reads the home's sections and header. The second
 * stores a regime up front and follows each home action through the intent it starts: the
 * generated download, the employee detail, the submit screen, a section served as a web page
 * behind a redirect, and a section with question tabs.
 */
package com.lanvitia.peopledesk.mytab.itdeclaration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.dashboard.ITDeclarationFlashDialog;
import com.lanvitia.peopledesk.mytab.claims.ClaimsTestSupport;
import com.lanvitia.peopledesk.mytab.itdeclaration.fragment.Actualsfragment;
import com.lanvitia.peopledesk.mytab.itdeclaration.fragment.DeclarationFragment;
import com.lanvitia.peopledesk.standin.StandInServer;
import com.lanvitia.peopledesk.standin.StandInState;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import org.junit.Test;

import javax.net.ssl.HttpsURLConnection;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** IT declaration home (ProjectUtils "it_declaration"): the tax regime, the sections and the home's actions. */
public class ITDeclarationTest extends ClaimsTestSupport {

    /** Opens the IT declaration home as the "it_declaration" redirect does. */
    ITDeclarationHomeActivity home(Activity from) throws Exception {
        // The zeros and empty strings fill the redirect's other arguments; next, from the support
        // class, returns the screen the redirect started, typed as the home.
        ProjectUtils.redirect(from, 0, 0, "it_declaration", "", "", "IT Declaration");
        return next(from);
    }

    @Test
    public void chooseTaxRegimeThenSections() throws Exception {
        ITDeclarationHomeActivity home = home(signInAs("NW1001", "Welcome@123"));
        // Submitting the regime dialog with no radio button checked gives the please-select alert,
        // and the dialog stays in use for the second submit.
        ITDeclarationFlashDialog regime = (ITDeclarationFlashDialog) dialog();
        regime.findViewById(R.id.tv_submit).performClick();
        assertEquals(string(R.string.please_select_any_one_option), alert());
        okAlert();
        ((RadioButton) regime.findViewById(R.id.rb_new_tax)).setChecked(true);
        regime.findViewById(R.id.tv_submit).performClick();
        // settle lets the choice be sent; the confirmation goes on with the financial year, so
        // only its start is compared.
        settle();
        assertTrue(alert(), alert().startsWith("You have chosen the new tax regime for FY "));
        okAlert();
        settle();

        // The server records the new regime as 1 for this employee, while 0, stored in the next
        // test, reads back as the old regime in the download.
        assertEquals(Integer.valueOf(1), server.state().hrFinance().taxRegime("NW1001"));
        assertEquals(4, ((RecyclerView) view(home, "rv_it_list")).getAdapter().getItemCount());
        assertTrue(text(home, "tv_message").startsWith("Warning : Declarations close on 31 January."));
        assertEquals("Asha Verma (NW1001)", text(home, "tv_name"));
        assertEquals(View.VISIBLE, view(home, "tv_download_actual").getVisibility());
    }

    @Test
    public void homeActionsAndSections() throws Exception {
        signInAs("NW1000", "Manager@2025");
        // Storing regime 0 first makes the downloaded file below state the existing (old) regime.
        server.state().hrFinance().setTaxRegime("NW1000", 0);
        // From the dashboard, which keeps the employee's ref id the section pages are opened with.
        ITDeclarationHomeActivity home = home(open(com.lanvitia.peopledesk.dashboard.DashboardActivity.class));
        RecyclerView sections = (RecyclerView) view(home, "rv_it_list");

        // Download makes the server generate a file, and the home then starts a viewer with its
        // URL; the part of that URL from files/ on is the key the server state keeps the file
        // under, so its text is read without fetching it.
        click(home, "tv_download_actual");
        settle();
        Intent download = shadowOf(home).getNextStartedActivity();
        String url = download.getStringExtra("URL");
        StandInState.StoredFile file = server.state().file(url.substring(url.indexOf("files/")));
        assertNotNull(url, file);
        assertTrue(new String(file.data, StandardCharsets.UTF_8).contains("Tax regime: Existing (old) tax regime"));

        // getNextStartedActivity hands each started intent back once, so every click is followed
        // by reading its intent before the next click; the employee card passes a serializable
        // list of 5 details.
        click(home, "rl_employee_click");
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ITEmployeeDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(5, ((List<?>) detail.getSerializableExtra("EMPLOYEE_DETAILS")).size());
        click(home, "tv_submit");
        assertEquals(ITDeclarationSubmitActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Section row 3 starts a web viewer, not a screen of its own, with a URL pointing at the
        // other-income page.
        row(home, sections, 3).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertTrue(web.getStringExtra("URL"), web.getStringExtra("URL").contains("it-declaration/other-income/"));
        // The viewer loads the URL as a browser does (the newline that Base64.DEFAULT ends with is
        // dropped) and is sent on to the page over https.
        String loaded = shadowOf((WebView) view(open(web), "generalwebview")).getLastLoadedUrl().trim();
        HttpURLConnection page = (HttpURLConnection) new URL(loaded).openConnection();
        // Redirects are not followed, so the 302 and its Location can be checked; the Location is
        // then fetched over https with the pages TLS context's socket factory, which accepts the
        // certificate the server's document pages use.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        HttpsURLConnection secure = (HttpsURLConnection) new URL(page.getHeaderField("Location")).openConnection();
        secure.setSSLSocketFactory(StandInServer.pagesTls(false).getSocketFactory());
        assertEquals(200, secure.getResponseCode());
        assertTrue(new String(secure.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Income from other sources"));

        // Section row 2 opens the question screen for section id 3, so row positions and section
        // ids differ; its two tabs swap fl_content between the declaration and actuals fragments,
        // and idle lets each fragment transaction run before it is read.
        row(home, sections, 2).performClick();
        SectionQuestionActivity hra = next(home);
        assertEquals(3, hra.section_id);
        TabLayout tabs = (TabLayout) view(hra, "tab_section");
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(2, tabs.getTabCount());
        idle();
        assertTrue(hra.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof DeclarationFragment);
        tabs.getTabAt(1).select();
        idle();
        assertTrue(hra.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof Actualsfragment);
    }
}
