package com.lanvitia.peopledesk.mytab.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.standin.ClaimStore;

import org.junit.Test;

import java.time.LocalDate;
import java.util.List;

/** Expenses: create one, add claims to its days, submit it (ClaimExpenseActivity, ApplyExpenseActivity). */
public class ExpenseTest extends ClaimsTestSupport {

    static final LocalDate TODAY = LocalDate.now();

    /** Signs in and creates an expense over the days from..to through the expense screen. */
    ClaimExpenseActivity createExpense(LocalDate from, LocalDate to, String name) throws Exception {
        signInAs("NW1001", "Welcome@123");
        ClaimExpenseActivity screen = open(ClaimExpenseActivity.class);
        click(screen, "tv_start_date");
        pickDate(from);
        click(screen, "tv_end_date");
        pickDate(to);
        type(screen, "et_expense_desc", name);
        click(screen, "tv_create_expense");
        settle();
        return screen;
    }

    /** Opens the day at position of the expense's day list. */
    ApplyExpenseActivity openDay(ClaimExpenseActivity screen, int position) throws Exception {
        row(screen, (RecyclerView) view(screen, "rv_claim_dates"), position).performClick();
        return next(screen);
    }

    /** Fills a business meal: bill, 18% GST, guests, and a PDF receipt. */
    void businessMeal(ApplyExpenseActivity day, int claim, String bill) throws Exception {
        choose(day, claim, "tv_select_category", "Food");
        choose(day, claim, "tv_select_sub_category", "Business meal");
        typeIn(field(day, claim, 0), "et_bill_amount", bill);
        in(field(day, claim, 1), "tv_survey_spinner").performClick();
        pick("18");
        typeIn(field(day, claim, 4), "et_survey_edit", "Two client guests");
        in(field(day, claim, 3), "ll_empty_upload").performClick();
        answerPicker(day, pdf("meal-bill.pdf"));
    }

    @Test
    public void createExpense() throws Exception {
        ClaimExpenseActivity screen = createExpense(TODAY.minusDays(2), TODAY, "Client visit Pune");

        List<ClaimStore.Expense> stored = server.state().claims().expensesOf("NW1001");
        assertEquals(1, stored.size());
        ClaimStore.Expense expense = stored.get(0);
        assertEquals(TODAY.minusDays(2).toString(), expense.fromDate);
        assertEquals("Client visit Pune", expense.name);
        assertEquals(ClaimStore.DRAFT, expense.status);
        assertEquals("EX-" + expense.id, text(screen, "tv_expense_id"));
        assertEquals(3, ((RecyclerView) view(screen, "rv_claim_dates")).getAdapter().getItemCount());
        assertEquals(View.GONE, view(screen, "tv_create_expense").getVisibility());
        assertEquals(View.VISIBLE, view(screen, "tv_submit").getVisibility());
    }

    @Test
    public void addClaimsToADayAndSubmit() throws Exception {
        ClaimExpenseActivity screen = createExpense(TODAY.minusDays(1), TODAY, "Client visit Pune");
        ApplyExpenseActivity day = openDay(screen, 0);
        businessMeal(day, 0, "1000");
        assertTrue(textIn(field(day, 0, 2), "tv_total_claim_amount").endsWith(" 1180.0"));

        click(day, "tv_save");
        settle();
        assertTrue(alert().startsWith("Claims saved for "));
        okAlert();
        assertTrue(day.isFinishing());
        returnTo(screen, day);
        assertTrue(text(screen, "tv_total_claim_amount").endsWith(" 1180.00"));

        click(screen, "tv_submit");
        confirm();
        settle();
        okAlert();
        assertTrue(screen.isFinishing());
        ClaimStore.Expense expense = server.state().claims().expensesOf("NW1001").get(0);
        assertEquals(ClaimStore.PENDING, expense.status);
        List<ClaimStore.Claim> claims = server.state().claims().claimsOfExpense(expense.id, "");
        assertEquals(1, claims.size());
        assertEquals(1180.0, claims.get(0).amount, 0.001);
        assertEquals(TODAY.minusDays(1).toString(), claims.get(0).activityDate);
        assertTrue(claims.get(0).fields.toString().contains("meal-bill.pdf"));
        assertEquals("NW1000", claims.get(0).currentLevel().approverUserId);
    }
}
