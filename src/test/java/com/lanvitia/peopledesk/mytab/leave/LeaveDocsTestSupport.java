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
        View ok = dialog().findViewById(com.lanvitia.peopledesk.R.id.tv_ok);
        ShadowDialog.reset();
        ok.performClick();
        settle();
    }

    /** The message of the platform confirmation on top (NativeUtils.callNativeAlert). */
    protected static String question() {
        return shadowOf((AlertDialog) dialog()).getMessage().toString();
    }

    /** Answers the platform confirmation on top: its positive or negative button. */
    protected void answer(boolean yes) throws Exception {
        View button = ((AlertDialog) dialog()).getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        ShadowDialog.reset();
        button.performClick();
        settle();
    }

    protected static void pickDate(LocalDate date) {
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        ShadowDialog.reset();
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
                ShadowDialog.reset();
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

    /** Taps the row of the list whose text view textId reads text (the text itself when it takes the taps). */
    protected static void tapRow(Activity activity, String listId, String textId, String text) {
        RecyclerView list = (RecyclerView) view(activity, listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(activity, listId, i);
            if (textIn(row, textId).equals(text)) {
                View label = in(row, textId);
                (label.hasOnClickListeners() ? label : row).performClick();
                idle();
                return;
            }
        }
        fail("no row " + text + " in " + listId);
    }

    /** Taps the shown text on the screen or the dialog on top (its nearest clickable parent when the text is not). */
    protected static void tapText(Activity activity, String text) {
        idle();
        Dialog top = ShadowDialog.getLatestDialog();
        View v = null;
        if (top != null && top.isShowing()) {
            View root = top.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, 1080, root.getMeasuredHeight());
            v = findExactText(root, text);
        }
        if (v == null) {
            layout(activity);
            v = findExactText(activity.getWindow().getDecorView(), text);
        }
        assertNotNull("no \"" + text + "\" shown", v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    private static View findExactText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findExactText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    /** Draws a stroke on the signature pad of SignatureActivity. */
    protected static void sign(Activity signature) {
        layout(signature);
        View pad = view(signature, "signature_pad");
        long t = android.os.SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 120, 80, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 200, 60, 0));
    }

    /** The text of a file the stand-in server serves (a generated document) at its URL. */
    protected String served(String url) throws Exception {
        java.net.URLConnection page = new java.net.URL(url).openConnection();
        if (page instanceof javax.net.ssl.HttpsURLConnection) {
            // The stand-in's document pages come over https, with its own certificate.
            ((javax.net.ssl.HttpsURLConnection) page).setSSLSocketFactory(com.lanvitia.peopledesk.standin.StandInServer.pagesTls(false).getSocketFactory());
        }
        try (java.io.InputStream in = page.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The intent of the screen started last, without opening it. */
    protected static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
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
