/*
 * Drives the expense screens end to end for employee NW1001 through the support class's helpers,
 * then checks both the UI and the server's ClaimStore. Each test builds an expense, either with
 * createExpense or through the form itself. It then opens a day with openDay, fills claim rows and
 * saves, and hands control back to the expense screen with returnTo so that screen refreshes its
 * totals. Actions that reach the server are followed by settle() before the alert is read, and
 * each alert is dismissed with okAlert before the next step. The stored expense and claim records
 * are what the assertions finally compare against.
 */
package com.lanvitia.peopledesk.mytab.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.standin.ClaimStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;

/** Expenses: create one, add claims to its days, submit it (ClaimExpenseActivity, ApplyExpenseActivity). */
public class ExpenseTest extends ClaimsTestSupport {

    @Test
    public void createsAnExpense() throws Exception {
        // A window from two days ago to today covers three dates, both ends included, which is why
        // the date list below must hold exactly three rows.
        ClaimExpenseActivity screen = createExpense(TODAY.minusDays(2), TODAY, "Client visit Pune");

        List<ClaimStore.Expense> stored = server.state().claims().expensesOf("NW1001");
        assertEquals(1, stored.size());
        ClaimStore.Expense expense = stored.get(0);
        assertEquals(TODAY.minusDays(2).toString(), expense.fromDate);
        assertEquals("Client visit Pune", expense.name);
        assertEquals(ClaimStore.DRAFT, expense.status);
        // The screen shows the stored id behind an EX- prefix, so an expense with id 7 reads EX-7.
        assertEquals("EX-" + expense.id, text(screen, "tv_expense_id"));
        assertEquals(3, ((RecyclerView) view(screen, "rv_claim_dates")).getAdapter().getItemCount());
        // Once the expense exists, the create button is hidden and submit appears; a visible
        // tv_create_expense here would mean creation did not complete.
        assertEquals(View.GONE, view(screen, "tv_create_expense").getVisibility());
        assertEquals(View.VISIBLE, view(screen, "tv_submit").getVisibility());
    }

    @Test
    public void addClaimsToADayAndSubmit() throws Exception {
        ClaimExpenseActivity screen = createExpense(TODAY.minusDays(1), TODAY, "Client visit Pune");
        // Day 0 is the first date of the window, TODAY minus one, which the stored claim's
        // activityDate is checked against later.
        ApplyExpenseActivity day = openDay(screen, 0);
        businessMeal(day, 0, "1000");
        // A business meal bill of 1000 must give a row total ending in 1180.0, a factor of 1.18;
        // the same factor turns 800 into 944 in the edit test.
        assertTrue(textIn(field(day, 0, 2), "tv_total_claim_amount").endsWith(" 1180.0"));

        // Saving must close the day screen, and returnTo then lets the expense screen show the
        // saved total, now with two decimals as 1180.00.
        click(day, "tv_save");
        settle();
        assertTrue(alert().startsWith("Claims saved for "));
        okAlert();
        assertTrue(day.isFinishing());
        returnTo(screen, day);
        assertTrue(text(screen, "tv_total_claim_amount").endsWith(" 1180.00"));

        // Submitting asks for confirmation first and then calls the server; the screen is expected
        // to be finishing once the success alert is dismissed.
        click(screen, "tv_submit");
        confirm();
        settle();
        okAlert();
        assertTrue(screen.isFinishing());
        // After submission the expense moves from DRAFT to PENDING, and its single claim keeps the
        // amount, date and uploaded bill and is routed to NW1000 as the current approval level.
        ClaimStore.Expense expense = server.state().claims().expensesOf("NW1001").get(0);
        assertEquals(ClaimStore.PENDING, expense.status);
        List<ClaimStore.Claim> claims = server.state().claims().claimsOfExpense(expense.id, "");
        assertEquals(1, claims.size());
        assertEquals(1180.0, claims.get(0).amount, 0.001);
        assertEquals(TODAY.minusDays(1).toString(), claims.get(0).activityDate);
        assertTrue(claims.get(0).fields.toString().contains("meal-bill.pdf"));
        assertEquals("NW1000", claims.get(0).currentLevel().approverUserId);
    }

    @Test
    public void expenseFormChecksAndCancel() throws Exception {
        // The form checks run in order (From Date, then To Date, then description), and each one
        // blocks with an alert before anything is sent.
        signInAs("NW1001", "Welcome@123");
        ClaimExpenseActivity screen = open(ClaimExpenseActivity.class);
        click(screen, "tv_create_expense");
        assertEquals("Please select From Date", alert());
        okAlert();
        // Even opening the To Date picker is refused until a From Date has been picked.
        click(screen, "tv_end_date");
        assertEquals("Please select From Date", alert());
        okAlert();
        click(screen, "tv_start_date");
        pickDate(TODAY.minusDays(1));
        click(screen, "tv_create_expense");
        assertEquals("Please select To Date", alert());
        okAlert();
        click(screen, "tv_end_date");
        // A To Date of tomorrow passes the form checks but is rejected once the request settles,
        // and the store stays empty.
        pickDate(TODAY.plusDays(1));
        click(screen, "tv_create_expense");
        assertEquals("Please " + string(R.string.act_claim_ent_exp_desc), alert());
        okAlert();
        type(screen, "et_expense_desc", "Client visit Pune");
        click(screen, "tv_create_expense");
        settle();
        assertEquals("An expense can't include future dates.", alert());
        okAlert();
        assertTrue(server.state().claims().expensesOf("NW1001").isEmpty());

        // Moving the end date to today lets creation succeed, which cancel needs so that it has an
        // expense to act on; cancelling then marks the expense CANCELLED rather than removing it.
        click(screen, "tv_end_date");
        pickDate(TODAY);
        click(screen, "tv_create_expense");
        settle();
        click(screen, "tv_cancel");
        confirm();
        settle();
        okAlert();
        assertTrue(screen.isFinishing());
        assertEquals(ClaimStore.CANCELLED, server.state().claims().expensesOf("NW1001").get(0).status);
    }

    @Test
    public void viewEditAndDeleteADaysClaims() throws Exception {
        ClaimExpenseActivity screen = createExpense(TODAY.minusDays(1), TODAY, "Client visit Pune");
        ApplyExpenseActivity day = openDay(screen, 0);
        businessMeal(day, 0, "1000");
        // A second row is added before saving; a local conveyance entry of 10 is stored as 80.0,
        // as asserted below.
        click(day, "ll_add_expense_type");
        localConveyance(day, 1, "10", "Client site");
        click(day, "tv_save");
        settle();
        okAlert();
        returnTo(screen, day);
        // Claims come back in row order, so index 1 is the conveyance claim.
        int expenseId = server.state().claims().expensesOf("NW1001").get(0).id;
        List<ClaimStore.Claim> saved = server.state().claims().claimsOfExpense(expenseId, "");
        assertEquals(2, saved.size());
        assertEquals(80.0, saved.get(1).amount, 0.001);

        // Reopening the day reloads the saved claims as rows, with the bill shown as its stored
        // double, 1000.0.
        day = openDay(screen, 0);
        assertEquals(2, ((ViewGroup) view(day, "ll_dynamic_content")).getChildCount());
        assertEquals("1000.0", textIn(field(day, 0, 0), "et_bill_amount"));
        // Closing a saved row deletes that claim on the server straight away, with no save needed,
        // and its status becomes DELETED.
        in(((ViewGroup) view(day, "ll_dynamic_content")).getChildAt(1), "iv_close").performClick();
        settle();
        assertTrue(alert().contains("has been deleted"));
        okAlert();
        assertEquals(1, ((ViewGroup) view(day, "ll_dynamic_content")).getChildCount());
        assertEquals(ClaimStore.DELETED, server.state().claims().claim(saved.get(1).id).status);

        // Saving again after an edit sends an update, as the "Claims updated" alert shows, and a
        // bill of 800 is stored as 944.0.
        typeIn(field(day, 0, 0), "et_bill_amount", "800");
        click(day, "tv_save");
        settle();
        assertTrue(alert().startsWith("Claims updated for "));
        okAlert();
        assertTrue(day.isFinishing());
        assertEquals(944.0, server.state().claims().claim(saved.get(0).id).amount, 0.001);

        // Opening the screen with only an EXPENSE_ID extra must load the same expense and its
        // updated total of 944.00.
        ClaimExpenseActivity fromPush = open(new Intent(RuntimeEnvironment.getApplication(), ClaimExpenseActivity.class)
                .putExtra("EXPENSE_ID", expenseId));
        assertEquals("EX-" + expenseId, text(fromPush, "tv_expense_id"));
        assertTrue(text(fromPush, "tv_total_claim_amount").endsWith(" 944.00"));
    }
}
