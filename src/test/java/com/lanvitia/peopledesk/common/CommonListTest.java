/*
 * Drives the shared pick list through the AuthTestBase helpers. Each test signs in, opens the list
 * with the extras its callers set, and acts as a user would. The first test checks how search
 * filters the rows, when the empty state shows, and what result intent comes back from a pick. The
 * second adds a dependent id and a check flag, so tapping a row brings up a confirmation dialog,
 * and the result is set only after OK.
 */
package com.lanvitia.peopledesk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.authentication.AuthTestBase;

import org.junit.Test;

/** The searchable pick list, as the incident and check-in screens open it. */
public class CommonListTest extends AuthTestBase {

    /**
     * Builds the intent both tests start from: an external list titled "Employee List", search on
     * (1) and single select (0). Only the sub type changes between callers, and the list echoes it
     * back in the result as TYPE.
     */
    private Intent pickList(Activity from, String subType) {
        Intent intent = new Intent(from, CommonListActivity.class);
        intent.putExtra("TITLE", "Employee List");
        intent.putExtra("TYPE", "EXTERNAL");
        intent.putExtra("SUB_TYPE", subType);
        intent.putExtra("SEARCH", 1);
        intent.putExtra("MULTI_SELECT", 0);
        return intent;
    }

    @Test
    public void searchAndPickAnEmployee() throws Exception {
        Activity home = signedIn("NW1000", "Manager@2025");
        Activity list = open(pickList(home, "INCIDENT_EMPLOYEE"));
        assertEquals(10, ((RecyclerView) view(list, "rv_list")).getAdapter().getItemCount()); // the first page of the colleagues

        // "zz" matches no employee, so the empty layout must show; settle lets the search request
        // finish before anything is checked.
        type(list, "et_search", "zz");
        settle();
        assertTrue(shown(list, "ll_empty"));
        // Each search replaces the one before, so "vikram" narrows the list to exactly one row.
        type(list, "et_search", "vikram");
        settle();
        assertEquals(1, ((RecyclerView) view(list, "rv_list")).getAdapter().getItemCount());
        // A pick ends the screen with RESULT_OK, the employee's numeric id (1002 for NW1002) and
        // the sub type.
        tapText(list, "Vikram Rao (NW1002)");
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals(1002, picked.getIntExtra("ID", 0));
        assertEquals("INCIDENT_EMPLOYEE", picked.getStringExtra("TYPE"));
    }

    @Test
    public void cityChangeAsksFirst() throws Exception {
        Activity home = signedIn("NW1001", "Welcome@123");
        Intent intent = pickList(home, "MULTI_LOCATION_CITY");
        // With DEPENDENT_ID 501 and DEPENDENT_CHECK true, a tap asks for confirmation first; the
        // result then carries the tapped city's id, 502, not the 501 passed in.
        intent.putExtra("DEPENDENT_ID", 501);
        intent.putExtra("DEPENDENT_CHECK", true);
        Activity list = open(intent);
        tapText(list, "Mysuru");
        // The dialog text doubles as the failure message, so a mismatch prints what was actually
        // shown.
        assertTrue(dialogText(), dialogText().contains("Are you sure to select as your current city?"));
        tapDialogOk();
        assertEquals(502, shadowOf(list).getResultIntent().getIntExtra("ID", 0));
    }
}
