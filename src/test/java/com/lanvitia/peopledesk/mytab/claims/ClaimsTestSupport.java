package com.lanvitia.peopledesk.mytab.claims;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.StandInTestBase;
import com.lanvitia.peopledesk.checkin.ListDialog;
import com.lanvitia.peopledesk.standin.ClaimStore;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;

/**
 * Helpers for driving the claim, KYC and no-due forms: their dialogs (alerts, lists, date and
 * time pickers), form rows, and the file picker's answer.
 */
public abstract class ClaimsTestSupport extends StandInTestBase {

    @Before
    public void grantPickerPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpeg", "image/jpeg");
    }

    /**
     * Signs in through the splash and login screens as signIn does, stopping where login opens the
     * dashboard (the session is real; the dashboard is another area's screen).
     */
    protected Activity signInAs(String userId, String password) throws Exception {
        Activity login = next(open(com.lanvitia.peopledesk.SplashActivity.class));
        type(login, "tiet_user_name", userId);
        type(login, "tiet_password", password);
        click(login, "tv_login");
        settle();
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertNotNull("login opened nothing", opened);
        org.junit.Assert.assertEquals("com.lanvitia.peopledesk.dashboard.DashboardActivity", opened.getComponent().getClassName());
        return login;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog dialog() {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", d);
        return d;
    }

    /** The text of the app's one-button alert on top. */
    protected static String alert() {
        Dialog d = dialog();
        TextView text = d.findViewById(com.lanvitia.peopledesk.R.id.tv_desc_alert);
        assertNotNull("the top dialog is no alert: " + d, text);
        return text.getText().toString();
    }

    /** Taps the alert's button; the dialog goes unless its listener keeps it. */
    protected static void okAlert() {
        dialog().findViewById(com.lanvitia.peopledesk.R.id.tv_ok).performClick();
        ShadowDialog.reset();
        idle();
    }

    /** Taps OK on the platform confirmation (NativeUtils.callNativeAlert). */
    protected static void confirm() {
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static void pickDate(LocalDate date) {
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static void pickTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the row of the list dialog on top that reads name. */
    protected static void pick(String name) {
        ListDialog list = (ListDialog) dialog();
        RecyclerView rows = list.findViewById(com.lanvitia.peopledesk.R.id.rv_dialog_text);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rows.layout(0, 0, 1000, rows.getMeasuredHeight());
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(com.lanvitia.peopledesk.R.id.tv_dialog_row);
            if (row.getText().toString().trim().equals(name)) {
                rows.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        fail("no row " + name + " in the list");
    }

    /** Lays the screen out so that its lists hold their rows. */
    protected static void layout(Activity activity) {
        idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
    }

    /** Row of a RecyclerView by adapter position, after a layout pass. */
    protected static View row(Activity activity, RecyclerView list, int position) {
        layout(activity);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The form row of field f of claim c (ApplyExpenseActivity / ApplySingleClaimActivity). */
    protected static View field(Activity activity, int c, int f) {
        ViewGroup claims = (ViewGroup) view(activity, "ll_dynamic_content");
        RecyclerView fields = claims.getChildAt(c).findViewById(com.lanvitia.peopledesk.R.id.rv_flexi_fields);
        return row(activity, fields, f);
    }

    protected static View in(View parent, String idName) {
        int id = parent.getResources().getIdentifier(idName, "id", parent.getContext().getPackageName());
        View v = parent.findViewById(id);
        assertNotNull("no view " + idName, v);
        return v;
    }

    protected static void typeIn(View parent, String idName, String text) {
        ((TextView) in(parent, idName)).setText(text);
        idle();
    }

    protected static String textIn(View parent, String idName) {
        return ((TextView) in(parent, idName)).getText().toString();
    }

    /** Opens the claim row's category or sub category list and picks the named entry. */
    protected static void choose(Activity activity, int claim, String idName, String name) {
        ViewGroup claims = (ViewGroup) view(activity, "ll_dynamic_content");
        in(claims.getChildAt(claim), idName).performClick();
        pick(name);
    }

    /** A small PDF file in the app's cache, as a picker hands it over. */
    protected static File pdf(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4\n1 0 obj <<>> endobj\ntrailer <<>>\n%%EOF\n".getBytes("US-ASCII"));
        }
        return file;
    }

    /** Answers the picker the screen opened last (request 200) with the file. */
    protected void answerPicker(Activity activity, File file) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertNotNull("no picker opened", started);
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }

    /** Hands the result the child screen finished with back to the screen that opened it. */
    protected void returnTo(Activity parent, Activity child) throws Exception {
        ShadowActivity shadowChild = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), shadowChild.getResultCode(), shadowChild.getResultIntent());
        settle();
    }

    // ------------------------------------------------------------------ claim flows

    protected static final LocalDate TODAY = LocalDate.now();

    /** Signs in and creates an expense over the days from..to through the expense screen. */
    protected ClaimExpenseActivity createExpense(LocalDate from, LocalDate to, String name) throws Exception {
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
    protected ApplyExpenseActivity openDay(ClaimExpenseActivity screen, int position) throws Exception {
        row(screen, (RecyclerView) view(screen, "rv_claim_dates"), position).performClick();
        return next(screen);
    }

    /** Fills a business meal: bill, 18% GST, guests, and a PDF receipt. */
    protected void businessMeal(ApplyExpenseActivity day, int claim, String bill) throws Exception {
        choose(day, claim, "tv_select_category", "Food");
        choose(day, claim, "tv_select_sub_category", "Business meal");
        typeIn(field(day, claim, 0), "et_bill_amount", bill);
        in(field(day, claim, 1), "tv_survey_spinner").performClick();
        pick("18");
        typeIn(field(day, claim, 4), "et_survey_edit", "Two client guests");
        in(field(day, claim, 3), "ll_empty_upload").performClick();
        answerPicker(day, pdf("meal-bill.pdf"));
    }

    /** Adds a local conveyance claim: kilometres and purpose. */
    protected void localConveyance(ApplyExpenseActivity day, int claim, String km, String purpose) {
        choose(day, claim, "tv_select_category", "Travel");
        choose(day, claim, "tv_select_sub_category", "Local conveyance");
        typeIn(field(day, claim, 0), "et_total_km_travelled", km);
        typeIn(field(day, claim, 4), "et_survey_edit", purpose);
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The employee's claim stored last (the team-leader seed adds claims of its own). */
    protected ClaimStore.Claim lastClaim(String userId) {
        java.util.List<ClaimStore.Claim> all = server.state().claims().claimsOf(userId);
        return all.get(all.size() - 1);
    }
}
