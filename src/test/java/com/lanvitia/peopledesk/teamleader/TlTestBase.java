package com.lanvitia.peopledesk.teamleader;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.StandInTestBase;
import com.lanvitia.peopledesk.push.HepPushUtils;
import com.lanvitia.peopledesk.standin.TeamLeaderState;

import org.robolectric.shadows.ShadowDialog;

/** The seeded manager signed in, and taps on the dialogs the team leader screens open. */
abstract class TlTestBase extends StandInTestBase {

    protected Activity home;

    /** Signs in as the seeded manager NW1000 (team NW1001-NW1004); returns the dashboard. */
    protected Activity signInManager() throws Exception {
        home = signIn("NW1000", "Manager@2025");
        assertNotNull(home);
        return home;
    }

    /** Signs out from the profile screen, as a user would; the next signIn starts at the login screen. */
    protected void signOut(Activity from) throws Exception {
        click(from, "ll_you");
        settle();
        tapOn(from, "Settings");
        Activity profile = next(from);
        click(profile, "tv_logout");
        Dialog d = dialog();
        if (d instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            dv(d, "tv_ok").performClick();
        }
        settle();
    }

    protected TeamLeaderState tl() {
        return TeamLeaderState.of(server.state());
    }

    protected JsonObject request(String kind, int id) {
        return tl().request(kind, id);
    }

    /** What a push of this type and id shows on the current screen (HepPushUtils' pop-up). */
    protected Dialog push(String type, int id) throws Exception {
        HepPushUtils.showPopUpNotification(home, type, String.valueOf(id), null);
        settle();
        return dialog();
    }

    /** The dialog on top: the last one shown that is still showing. */
    protected static Dialog dialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    protected static View dv(Dialog d, String idName) {
        int id = d.getContext().getResources().getIdentifier(idName, "id", d.getContext().getPackageName());
        return d.findViewById(id);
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

    /** Taps the screen's shown text that starts with this text, scrolling its lists to find it. */
    protected void tapOn(Activity a, String text) throws Exception {
        View root = a.getWindow().getDecorView();
        View v = find(root, text);
        for (androidx.recyclerview.widget.RecyclerView list : lists(root, new java.util.ArrayList<>())) {
            for (int i = 0; v == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                v = find(root, text);
            }
        }
        assertNotNull("no \"" + text + "\" shown", v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    static java.util.List<androidx.recyclerview.widget.RecyclerView> lists(View view, java.util.List<androidx.recyclerview.widget.RecyclerView> found) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView && view.isShown()) {
            found.add((androidx.recyclerview.widget.RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Taps the shown row or button whose text starts with this text in the latest dialog. */
    protected void tap(String text) throws Exception {
        View v = find(dialog().getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" shown", v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the screen's view and lets its requests be answered. */
    protected void press(Activity a, String idName) throws Exception {
        click(a, idName);
        settle();
    }

    /** The row at the position of the screen's list, laid out. */
    protected static View row(Activity a, String listId, int position) {
        androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) view(a, listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    protected static View in(View parent, String idName) {
        return parent.findViewById(parent.getResources().getIdentifier(idName, "id", parent.getContext().getPackageName()));
    }

    protected void clickIn(View parent, String idName) throws Exception {
        in(parent, idName).performClick();
        settle();
    }

    /** Lets the screen's timers run (a success sheet that closes itself). */
    protected void later(long ms) throws Exception {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        settle();
    }

    /** Taps the positive button of the platform alert on top. */
    protected void yes() throws Exception {
        ((android.app.AlertDialog) dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The text of the one-button alert on top, then taps its button. */
    protected String alertOk() throws Exception {
        Dialog alert = dialog();
        String text = dtext(alert, "tv_desc_alert");
        dclick(alert, "tv_ok");
        return text;
    }
}
