/*
 * Drives two screens through the shared support helpers: the paged work info list, and the
 * insurance flow from the options list through a state and city search to the hospitals of the
 * chosen city. Each test signs in, opens a screen from an intent, and follows the intents that
 * screen starts with started and open. A state or city pick finishes on its list screen and comes
 * back to the search screen only through returnTo, so the search screen reads the pick after
 * choose returns.
 */
package com.lanvitia.peopledesk.mytab.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.mytab.WorkInfoActivity;
import com.lanvitia.peopledesk.mytab.insurance.HospitalListActivity;
import com.lanvitia.peopledesk.mytab.insurance.InsuranceListActivity;
import com.lanvitia.peopledesk.mytab.insurance.ListSearchSelectionActivity;
import com.lanvitia.peopledesk.mytab.insurance.StateCitySelectionActivity;
import com.lanvitia.peopledesk.mytab.leave.LeaveDocsTestSupport;

import org.junit.Test;

/** Work info (paged), and the insurance options down to the network hospitals of a city. */
public class WorkInfoAndInsuranceTest extends LeaveDocsTestSupport {

    /**
     * Counts the adapter's items rather than laid-out children, so rows not yet bound still count.
     */
    private static int count(Activity screen, String listId) {
        return ((RecyclerView) view(screen, listId)).getAdapter().getItemCount();
    }

    @Test
    public void workInfoLoadsTheNextPageAtTheEnd() throws Exception {
        Activity dashboard = signIn("NW1000", "Manager@2025");
        Intent intent = new Intent(dashboard, WorkInfoActivity.class);
        intent.putExtra("TITLE", "Work Info");
        Activity info = open(intent);
        // The first page holds 10 rows; reaching row 9, the last of that page, makes the screen
        // load the next one, and settle lets that load finish, after which 4 more rows bring the
        // count to 14.
        assertEquals(10, count(info, "rv_workinfo"));
        String first = ((TextView) in(row(info, "rv_workinfo", 0), "tv_workinfo_desc")).getText().toString();
        assertEquals("NW1000", first);
        row(info, "rv_workinfo", 9);
        settle();
        assertEquals(14, count(info, "rv_workinfo"));
        // Row 13 is the last of the 14; its description is read from the second child of
        // ll_parent, since in() on the whole row gives the first tv_workinfo_desc, as it did for
        // row 0.
        assertEquals("Facility Trainee", ((TextView) ((android.view.ViewGroup) in(row(info, "rv_workinfo", 13), "ll_parent"))
                .getChildAt(1).findViewById(com.lanvitia.peopledesk.R.id.tv_workinfo_desc)).getText().toString());
    }

    /** Picks the row of the state or city list screen opened last and hands the choice back. */
    private void choose(Activity search, String name) throws Exception {
        // The result of the list screen is not handed back on its own in these tests, so returnTo
        // passes it to the search screen and settles.
        Activity list = open(started(search));
        tapRow(list, "rv_list", "tv_title", name);
        returnTo(search, list);
    }

    @Test
    public void networkHospitalsOfAChosenCity() throws Exception {
        Activity dashboard = signIn("NW1001", "Welcome@123");
        Intent intent = new Intent(dashboard, InsuranceListActivity.class);
        intent.putExtra("NAME", "Insurance");
        intent.putExtra("APITYPE", "insurance");
        Activity options = open(intent);
        assertEquals(3, count(options, "rv_documents_list"));
        tapRow(options, "rv_documents_list", "tv_title", "Network Hospitals");
        Activity search = open(started(options));
        assertEquals(StateCitySelectionActivity.class, search.getClass());

        // Before a state is picked, both Search and the city field answer with the same alert, so
        // a city cannot be chosen first.
        click(search, "tv_search");
        assertEquals("Please select state", alert());
        okAlert();
        click(search, "tv_city");
        assertEquals("Please select state", alert());
        okAlert();
        click(search, "tv_state");
        choose(search, "Karnataka");
        assertEquals("Karnataka", text(search, "tv_state"));
        click(search, "tv_search");
        assertEquals("Please select city", alert());
        okAlert();

        click(search, "tv_city");
        choose(search, "Bengaluru");
        click(search, "tv_search");
        // With state and city picked, Search starts the hospital list, which holds 2 hospitals for
        // Bengaluru.
        Activity hospitals = open(started(search));
        assertEquals(HospitalListActivity.class, hospitals.getClass());
        assertEquals(2, count(hospitals, "rv_list"));
        type(hospitals, "et_search", "heart");
        // idle runs the queued filter work, so the count drops from 2 to 1.
        idle();
        assertEquals(1, count(hospitals, "rv_list"));

        // The same search screen is reused: a new city replaces the old one, and a city with no
        // hospitals leads to a list showing its empty layout.
        click(search, "tv_city");
        choose(search, "Udupi");
        click(search, "tv_search");
        Activity none = open(started(search));
        assertTrue(shown(none, "ll_empty"));
    }
}
