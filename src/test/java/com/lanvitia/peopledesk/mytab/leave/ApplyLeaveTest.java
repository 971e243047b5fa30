package com.lanvitia.peopledesk.mytab.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanvitia.peopledesk.mytab.ApplyLeaveActivity;
import com.lanvitia.peopledesk.standin.LeaveStore;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

/** Applying for leave (ApplyLeaveActivity), as the dashboard opens it and in the overtime comp-off mode. */
public class ApplyLeaveTest extends LeaveDocsTestSupport {

    /**
     * Builds the same intent the dashboard starts, UPDATE_DASHBOARD included, and opens it.
     */
    private Activity applyScreen(Activity from) throws Exception {
        Intent intent = new Intent(from, ApplyLeaveActivity.class);
        intent.putExtra("UPDATE_DASHBOARD", "UPDATE_DASHBOARD");
        return open(intent);
    }

    /**
     * The to-date field asks for the from date first, so the from date is always picked before the
     * to date.
     */
    private void dates(Activity apply, LocalDate from, LocalDate to) {
        click(apply, "tv_select_from_date");
        pickDate(from);
        click(apply, "tv_select_to_date");
        pickDate(to);
    }

    /**
     * Reads index 0 of the user's leaves as the one just applied.
     */
    private LeaveStore.Leave latest(String userId) {
        return server.state().leaves().of(userId).get(0);
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void appliedLeaveIsStoredAndUsesTheBalance() throws Exception {
        Activity dashboard = signIn("NW1001", "Welcome@123");
        // The home card's I'm Off choices open the same screen as the quick link.
        click(dashboard, "tv_off");
        tapText(dashboard, "Leave");
        // started only reads the intent; both the card's choice and the quick link add
        // UPDATE_DASHBOARD, and the quick link's intent is the one opened.
        Intent fromCard = started(dashboard);
        assertEquals(ApplyLeaveActivity.class.getName(), fromCard.getComponent().getClassName());
        assertTrue(fromCard.hasExtra("UPDATE_DASHBOARD"));
        click(dashboard, "fab_quick_link");
        tapText(dashboard, "Apply Leave");
        Intent fromQuickLink = started(dashboard);
        assertTrue(fromQuickLink.hasExtra("UPDATE_DASHBOARD"));
        Activity apply = open(fromQuickLink);
        assertEquals("Apply Leave", text(apply, "tv_header_toolbar"));
        click(apply, "tv_leave_type");
        pick("Casual Leave");
        // Casual Leave starts at 5 days; a Monday and a Tuesday use 2, so 3 remain once the
        // request is stored, even while it is pending.
        assertEquals("5 Days Available", text(apply, "tv_leave_count"));
        // mondayAfter(3) gives a Monday at least 3 days ahead, so both dates are future working
        // days.
        LocalDate monday = mondayAfter(3);
        dates(apply, monday, monday.plusDays(1));
        type(apply, "et_reason", "Family function");
        click(apply, "tv_apply");
        settle();

        // The alert counts the days and names the approver; after OK the screen finishes with
        // RESULT_OK.
        assertEquals("Your leave request for 2 days has been sent to Rahul Menon for approval.", alert());
        okAlert();
        assertTrue(apply.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        LeaveStore.Leave leave = latest("NW1001");
        assertEquals("CL", leave.typeCode);
        assertEquals(monday, leave.from);
        assertEquals(monday.plusDays(1), leave.to);
        assertEquals("Family function", leave.reason);
        assertEquals(LeaveStore.Status.PENDING, leave.status);
        assertEquals(3.0, server.state().leaves().balance("NW1001", "CL"), 0);
    }

    /** NW1010's I'm Off list offers the overtime comp-off (seeded): it opens the comp-off form for today. */
    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void compOffFromTheImOffList() throws Exception {
        Activity dashboard = signIn("NW1010", "Shift@2025");
        click(dashboard, "tv_off");
        tapText(dashboard, "Comp Off (Overtime)");
        Intent compOff = started(dashboard);
        assertEquals("overtime_compoff", compOff.getStringExtra("PAGE_TYPE"));
        Activity apply = open(compOff);
        assertEquals("Comp Off (Overtime)", text(apply, "tv_header_toolbar"));
        assertEquals("1 Day Available", text(apply, "tv_leave_count"));
    }

    @Test
    public void overtimeCompOffTakesTheGivenDayOnce() throws Exception {
        Activity dashboard = signIn("NW1001", "Welcome@123");
        LocalDate day = mondayAfter(3);
        // In the comp-off mode with DEFAULT_DATE set, the screen fixes the type and the date
        // itself and hides the reason, so Apply sends at once.
        Intent intent = new Intent(dashboard, ApplyLeaveActivity.class);
        intent.putExtra("UPDATE_DASHBOARD", "UPDATE_DASHBOARD");
        intent.putExtra("DEFAULT_DATE", day.toString());
        intent.putExtra("PAGE_TYPE", "overtime_compoff");
        Activity apply = open(intent);
        assertEquals("Comp Off (Overtime)", text(apply, "tv_header_toolbar"));
        assertEquals("Comp Off", text(apply, "tv_leave_type"));
        assertEquals("1 Day Available", text(apply, "tv_leave_count"));
        assertFalse(shown(apply, "ll_reason"));
        click(apply, "tv_apply");
        settle();
        assertEquals("Your leave request for 1 day has been sent to Rahul Menon for approval.", alert());
        okAlert();
        LeaveStore.Leave leave = latest("NW1001");
        // The request is stored as a COMP leave on the given day, flagged as an overtime comp-off.
        assertEquals("COMP", leave.typeCode);
        assertEquals(day, leave.from);
        assertTrue(leave.overtimeCompOff);

        // putExtra changes the same intent, so the second screen asks for the next day; with the
        // one day used the balance reads 0 and the request is refused.
        Activity again = open(intent.putExtra("DEFAULT_DATE", day.plusDays(1).toString()));
        assertEquals("0 Day Available", text(again, "tv_leave_count"));
        click(again, "tv_apply");
        settle();
        assertEquals("You have no comp off days left.", alert());
    }

    @Test
    public void formRulesComeBeforeTheServer() throws Exception {
        Activity apply = applyScreen(signIn("NW1001", "Welcome@123"));
        click(apply, "tv_apply");
        assertEquals("Please select a leave type", alert());
        okAlert();
        click(apply, "tv_leave_type");
        pick("Casual Leave");
        click(apply, "tv_apply");
        assertEquals("Please select the from and to dates", alert());
        okAlert();
        click(apply, "tv_select_to_date");
        assertEquals("Please select the from date first", alert());
        okAlert();

        LocalDate monday = mondayAfter(3);
        // A to date two days before the from date is refused as soon as it is picked, and the
        // leave later stored ends on the from date, a single day.
        dates(apply, monday.plusDays(2), monday);
        assertEquals("To date cannot be earlier than the from date", alert());
        okAlert();
        click(apply, "tv_apply");
        assertEquals("Please enter a reason", alert());
        okAlert();
        type(apply, "et_reason", "ab");
        click(apply, "tv_apply");
        assertEquals("Reason must be at least 3 characters", alert());
        okAlert();
        // Only the one CL leave already held exists, so none of the refused attempts reached the
        // server.
        assertEquals(1, server.state().leaves().of("NW1001").stream().filter(l -> l.typeCode.equals("CL")).count());

        // A single day may be a half day; the server stores half a day.
        assertTrue(shown(apply, "tv_half_day"));
        // With from and to on the same day, half day is offered, and the request counts 0.5 day.
        click(apply, "tv_half_day");
        type(apply, "et_reason", "Bank visit");
        click(apply, "tv_apply");
        settle();
        assertEquals("Your leave request for 0.5 day has been sent to Rahul Menon for approval.", alert());
        LeaveStore.Leave leave = latest("NW1001");
        assertTrue(leave.halfDay);
        assertEquals(0.5, leave.days, 0);
        assertEquals(monday.plusDays(2), leave.to);
    }

    @Test
    public void longSickLeaveNeedsADocument() throws Exception {
        Activity apply = applyScreen(signIn("NW1001", "Welcome@123"));
        click(apply, "tv_leave_type");
        pick("Sick Leave");
        LocalDate monday = mondayAfter(3);
        dates(apply, monday, monday.plusDays(2));
        // A three-day sick leave shows the attachment area, and Apply asks for documents until one
        // is added through the picker.
        assertTrue(shown(apply, "ll_attachment"));
        type(apply, "et_reason", "Viral fever");
        click(apply, "tv_apply");
        assertEquals("Please add the required documents", alert());
        okAlert();

        click(apply, "ll_empty_upload");
        answerPicker(apply, pdf("certificate.pdf"));
        assertTrue(shown(apply, "rv_upload"));
        click(apply, "tv_apply");
        settle();
        assertEquals("Your leave request for 3 days has been sent to Rahul Menon for approval.", alert());
        LeaveStore.Leave leave = latest("NW1001");
        assertEquals("SL", leave.typeCode);
        assertEquals(1, leave.documents.size());
        // The stored document path lies under the leave attachments folder.
        assertTrue(leave.documents.get(0), leave.documents.get(0).contains("/files/attachments/leave/"));
    }

    @Test
    public void shortBalanceAsksForLossOfPay() throws Exception {
        Activity apply = applyScreen(signIn("NW1001", "Welcome@123"));
        click(apply, "tv_leave_type");
        pick("Earned Leave");
        // Earned Leave has 10 days, and a Monday to 16 days later is longer than that, so after
        // settle the screen asks about loss of pay while nothing is stored yet.
        assertEquals("10 Days Available", text(apply, "tv_leave_count"));
        LocalDate monday = mondayAfter(60);
        dates(apply, monday, monday.plusDays(16));
        type(apply, "et_reason", "Trip abroad");
        click(apply, "tv_apply");
        settle();
        String question = question();
        assertTrue(question, question.startsWith("You have only 10 days of Earned Leave left. The other "));
        assertTrue(server.state().leaves().of("NW1001").stream().noneMatch(l -> l.from.equals(monday)));
        // Yes stores the leave with 10 days taken from the balance and the rest as loss of pay,
        // leaving 0 Earned Leave.
        answer(true);
        assertTrue(alert(), alert().startsWith("Your leave request for "));
        LeaveStore.Leave leave = latest("NW1001");
        assertEquals(monday, leave.from);
        assertEquals(10.0, leave.balanceDays, 0);
        assertTrue(leave.lopDays() > 0);
        assertEquals(0.0, server.state().leaves().balance("NW1001", "EL"), 0);

        // A leave-without-pay type asks at once; No leaves the screen.
        Activity again = applyScreen(apply);
        click(again, "tv_leave_type");
        pick("Leave Without Pay");
        assertEquals("This leave will be treated as loss of pay. Do you want to continue?", question());
        answer(false);
        assertTrue(again.isFinishing());
    }
}
