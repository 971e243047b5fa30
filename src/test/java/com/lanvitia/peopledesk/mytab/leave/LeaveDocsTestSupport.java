package com.lanvitia.peopledesk.mytab.leave;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.StandInTestBase;
import com.lanvitia.peopledesk.checkin.ListDialog;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.DayOfWeek;
import java.time.LocalDate;

/**
 * Drives the leave and HR document screens: their dialogs (the app's alerts, confirmations, list
 * and date pickers), lists, and the answers of screens they open for a result.
 */
public abstract class LeaveDocsTestSupport extends StandInTestBase {

    @Before
    public void grantPickerPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog on top. */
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

    /** Taps the alert's button. */
    protected void okAlert() throws Exception {
        dialog().findViewById(com.lanvitia.peopledesk.R.id.tv_ok).performClick();
        ShadowDialog.reset();
        settle();
    }

    /** The message of the platform confirmation on top (NativeUtils.callNativeAlert). */
    protected static String question() {
        return shadowOf((AlertDialog) dialog()).getMessage().toString();
    }

    /** Answers the platform confirmation on top: its positive or negative button. */
    protected void answer(boolean yes) throws Exception {
        ((AlertDialog) dialog()).getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowDialog.reset();
        settle();
    }

    protected static void pickDate(LocalDate date) {
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowDialog.reset();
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
                ShadowDialog.reset();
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
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Row of a RecyclerView by adapter position, after a layout pass. */
    protected static View row(Activity activity, String listId, int position) {
        layout(activity);
        RecyclerView list = (RecyclerView) view(activity, listId);
        list.scrollToPosition(position);
        layout(activity);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position + " in " + listId, holder);
        return holder.itemView;
    }

    /** Taps the row of the list whose text view textId reads text. */
    protected static void tapRow(Activity activity, String listId, String textId, String text) {
        RecyclerView list = (RecyclerView) view(activity, listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(activity, listId, i);
            if (textIn(row, textId).equals(text)) {
                row.performClick();
                idle();
                return;
            }
        }
        fail("no row " + text + " in " + listId);
    }

    protected static View in(View parent, String idName) {
        int id = parent.getResources().getIdentifier(idName, "id", parent.getContext().getPackageName());
        View v = parent.findViewById(id);
        assertNotNull("no view " + idName, v);
        return v;
    }

    protected static String textIn(View parent, String idName) {
        return ((TextView) in(parent, idName)).getText().toString();
    }

    protected static boolean shown(Activity activity, String idName) {
        View v = view(activity, idName);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** The first Monday at least days ahead (so that a test's dates are working days ahead of the server's today). */
    protected static LocalDate mondayAfter(int days) {
        LocalDate d = LocalDate.now().plusDays(days);
        while (d.getDayOfWeek() != DayOfWeek.MONDAY) {
            d = d.plusDays(1);
        }
        return d;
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
}
