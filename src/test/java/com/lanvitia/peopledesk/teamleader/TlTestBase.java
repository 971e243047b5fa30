package com.lanvitia.peopledesk.teamleader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.StandInTestBase;
import com.lanvitia.peopledesk.push.HepPushUtils;
import com.lanvitia.peopledesk.standin.TeamLeaderState;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The seeded manager signed in, and taps on the screens and dialogs of the team leader area. */
abstract class TlTestBase extends StandInTestBase {

    protected Activity home;

    /** Signs in as the seeded manager NW1000 (team NW1001-NW1004); keeps the dashboard reached. */
    protected void signInManager() throws Exception {
        home = signIn("NW1000", "Manager@2025");
        assertNotNull(home);
    }

    /** Signs out from the profile tab's settings, as a user would. */
    protected void signOut(Activity from) throws Exception {
        press(from, "ll_you");
        tapOn(from, "Settings");
        click(next(from), "tv_logout");
        Dialog d = dialog();
        if (d instanceof AlertDialog) {
            yes();
        } else {
            dclick(d, "tv_ok");
        }
    }

    protected TeamLeaderState tl() {
        return TeamLeaderState.of(server.state());
    }

    protected JsonObject request(String kind, int id) {
        return tl().request(kind, id);
    }

    /** What a push of this type and id shows on the dashboard (HepPushUtils' pop-up). */
    protected Dialog push(String type, int id) throws Exception {
        HepPushUtils.showPopUpNotification(home, type, String.valueOf(id), null);
        settle();
        return dialog();
    }

    /** The dialog on top: the last one shown that still shows. */
    protected static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    protected static View dv(Dialog d, String idName) {
        return in(d.getWindow().getDecorView(), idName);
    }

    protected static String dtext(Dialog d, String idName) {
        return ((TextView) dv(d, idName)).getText().toString();
    }

    protected static boolean shown(Dialog d, String idName) {
        View v = dv(d, idName);
        return v != null && v.isShown();
    }

    protected static void dtype(Dialog d, String idName, String text) {
        ((TextView) dv(d, idName)).setText(text);
    }

    protected void dclick(Dialog d, String idName) throws Exception {
        dv(d, idName).performClick();
        settle();
    }

    /** Taps the screen's view and lets its requests be answered. */
    protected void press(Activity a, String idName) throws Exception {
        click(a, idName);
        settle();
    }

    protected static View in(View parent, String idName) {
        return parent.findViewById(parent.getResources().getIdentifier(idName, "id", parent.getContext().getPackageName()));
    }

    protected void clickIn(View parent, String idName) throws Exception {
        in(parent, idName).performClick();
        settle();
    }

    /** Taps the text (exact) on the screen, scrolling its lists to find it. */
    protected void tapOn(Activity a, String text) throws Exception {
        View root = a.getWindow().getDecorView();
        View v = target(root, text, false);
        for (RecyclerView list : lists(root, new ArrayList<>())) {
            for (int i = 0; v == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                v = target(root, text, false);
            }
        }
        assertNotNull("no \"" + text + "\" to tap", v);
        v.performClick();
        settle();
    }

    /** Taps the row or button whose text starts with this text in the dialog on top. */
    protected void tap(String text) throws Exception {
        View v = target(dialog().getWindow().getDecorView(), text, true);
        assertNotNull("no \"" + text + "\" to tap", v);
        v.performClick();
        settle();
    }

    /** What takes a tap on the shown text: it or its nearest parent with a click listener (not past a list). */
    static View target(View root, String text, boolean prefix) {
        List<View> found = new ArrayList<>();
        findAll(root, text, prefix, found);
        for (View v : found) {
            while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) {
                v = (View) v.getParent();
            }
            if (v.hasOnClickListeners()) {
                return v;
            }
        }
        return null;
    }

    static void findAll(View view, String text, boolean prefix, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String t = ((TextView) view).getText().toString();
            if (prefix ? t.startsWith(text) : t.equals(text)) {
                found.add(view);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            findAll(((ViewGroup) view).getChildAt(i), text, prefix, found);
        }
    }

    /** Whether the text (start) shows in the view tree. */
    static boolean has(View root, String text) {
        List<View> found = new ArrayList<>();
        findAll(root, text, true, found);
        return !found.isEmpty();
    }

    static List<RecyclerView> lists(View view, List<RecyclerView> found) {
        if (view instanceof RecyclerView && view.isShown()) {
            found.add((RecyclerView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            lists(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** The row at the position of the list, laid out. */
    static View item(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    protected static View row(Activity a, String listId, int position) {
        return item((RecyclerView) view(a, listId), position);
    }

    protected static String rowText(View row, String idName) {
        return ((TextView) in(row, idName)).getText().toString();
    }

    /** Taps the row at the position of the first list in the dialog on top. */
    protected void pick(int position) throws Exception {
        View row = item(lists(dialog().getWindow().getDecorView(), new ArrayList<>()).get(0), position);
        List<View> texts = new ArrayList<>();
        findAll(row, "", true, texts);
        View v = target(row, ((TextView) texts.get(0)).getText().toString(), false);
        (v == null ? row : v).performClick();
        settle();
    }

    /** Taps the day of the shown month in a calendar grid (its cells from the first "1" on). */
    protected void tapDay(GridView grid, int day) throws Exception {
        boolean month = false;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            month |= target(cell, "1", false) != null;
            View v = month ? target(cell, String.valueOf(day), false) : null;
            if (v != null) {
                v.performClick();
                settle();
                return;
            }
        }
        fail("no day " + day + " to tap");
    }

    /** Hands the result the finished screen set to the screen that started it for that result. */
    protected void returnTo(Activity from, Activity finished) throws Exception {
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    /** Lets the screen's timers run (a success sheet that closes itself). */
    protected void later(long ms) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /** Taps the positive button of the platform alert on top. */
    protected void yes() throws Exception {
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The text of the one-button alert on top, then taps its button, which closes it. */
    protected String alertOk() throws Exception {
        Dialog alert = dialog();
        String text = dtext(alert, "tv_desc_alert");
        dclick(alert, "tv_ok");
        assertFalse("the alert stays after OK: " + text, alert.isShowing());
        return text;
    }
}
