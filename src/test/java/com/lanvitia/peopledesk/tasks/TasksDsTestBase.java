package com.lanvitia.peopledesk.tasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.StandInTestBase;
import com.lanvitia.peopledesk.standin.TasksDsState;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared steps of the surveys, digital supervisor, incident and work profile tests: the area's
 * stored state on the stand-in server, dialogs, and views inside list rows and dialogs.
 */
public abstract class TasksDsTestBase extends StandInTestBase {

    /**
     * Signs in through the splash and login screens as a user would, and stays there: the session
     * and the login's preferences are real, the dashboard is not opened.
     * Returns the intent of the screen the login started.
     */
    protected Intent signInOnly(String userId, String password) throws Exception {
        Activity login = next(open(com.lanvitia.peopledesk.SplashActivity.class));
        type(login, "tiet_user_name", userId);
        type(login, "tiet_password", password);
        click(login, "tv_login");
        settle();
        return org.robolectric.Shadows.shadowOf(login).getNextStartedActivity();
    }

    /** Signs in as signIn does and returns the dashboard the login opened. */
    protected com.lanvitia.peopledesk.dashboard.DashboardActivity home(String userId, String password) throws Exception {
        Activity reached = signIn(userId, password);
        org.junit.Assert.assertTrue(String.valueOf(reached), reached instanceof com.lanvitia.peopledesk.dashboard.DashboardActivity);
        return (com.lanvitia.peopledesk.dashboard.DashboardActivity) reached;
    }

    /** The company's home settings the dashboard reply is made from (its "cards", "explore_menu"). */
    protected JsonObject homeSettings() {
        return com.lanvitia.peopledesk.standin.DashboardStore.of(server.state()).company(server.state().company("northwind"));
    }

    /** The home card whose row is of this kind (HomeAdapter's view holder, e.g. "DigitalSupervisorViewHolder"). */
    private static View homeCard(Activity home, String holder) {
        RecyclerView cards = (RecyclerView) view(home, "recyclerView");
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            View card = row(cards, i);
            if (cards.getChildViewHolder(card).getClass().getSimpleName().equals(holder)) {
                return card;
            }
        }
        throw new AssertionError("no " + holder + " on the home");
    }

    /** Taps the view and opens the screen the tap started (screens the start opened before are passed over). */
    private <T extends Activity> T tapAndOpen(Activity home, View tapped) throws Exception {
        while (org.robolectric.Shadows.shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
        tapped.performClick();
        return next(home);
    }

    /** Taps the view with this id name in the home card of this kind and opens the screen it started. */
    protected <T extends Activity> T fromHomeCard(Activity home, String holder, String idName) throws Exception {
        return tapAndOpen(home, find(homeCard(home, holder), idName));
    }

    /** Taps the tile with this title in the home's quick links card and opens the screen it started. */
    protected <T extends Activity> T fromQuickLink(Activity home, String title) throws Exception {
        View tile = findText(homeCard(home, "ExploreMenuViewHolder"), title);
        while (!tile.isClickable()) {
            tile = (View) tile.getParent();
        }
        return tapAndOpen(home, tile);
    }

    private final List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();

    /** As StandInTestBase.open, keeping the screen so that it is destroyed after the test (its timers end). */
    @Override
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<T> controller = org.robolectric.Robolectric.buildActivity(type, intent);
        opened.add(controller);
        T activity = controller.setup().get();
        settle();
        return activity;
    }

    @org.junit.After
    public void closeScreens() {
        for (org.robolectric.android.controller.ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException | Error e) {
                // already finished or destroyed by the app
            }
        }
    }

    protected TasksDsState store() {
        return TasksDsState.of(server.state());
    }

    /** An intent for the screen with the extras given as name, value pairs (as its opener builds it). */
    protected static Intent intent(Class<? extends Activity> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            Object v = extras[i + 1];
            if (v instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) v);
            } else if (v instanceof Boolean) {
                intent.putExtra((String) extras[i], (Boolean) v);
            } else {
                intent.putExtra((String) extras[i], String.valueOf(v));
            }
        }
        return intent;
    }

    /** The dialog shown last, while it still shows; null otherwise. */
    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The texts of the dialog shown last ("" when none shows), joined by new lines. */
    protected static String dialogText() {
        Dialog d = dialog();
        if (d == null) {
            return "";
        }
        List<String> texts = new ArrayList<>();
        collectTexts(d.getWindow().getDecorView(), texts);
        return String.join("\n", texts);
    }

    /** Taps the view of the shown dialog with this id name (e.g. "tv_ok"). */
    protected static void tapDialog(String idName) {
        View v = find(dialog().getWindow().getDecorView(), idName);
        if (v == null) {
            throw new AssertionError("no " + idName + " in the dialog: " + dialogText());
        }
        v.performClick();
    }

    /** Taps the first shown text in the dialog that starts with text. */
    protected static void tapDialogText(String text) {
        View v = findText(dialog().getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog: " + dialogText());
        }
        v.performClick();
    }

    protected static View find(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    /** The row view of the list at the position, laid out (scrolled to when needed). */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 2000));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("row " + position + " of " + list.getAdapter().getItemCount() + " not shown");
        }
        return holder.itemView;
    }

    /** The view with this id name inside the list's row. */
    protected static View inRow(RecyclerView list, int position, String idName) {
        return find(row(list, position), idName);
    }

    /** Taps the row at the position of the list with this id name inside root (a screen's or dialog's view). */
    protected static void tapRow(View root, String listIdName, int position) {
        row((RecyclerView) find(root, listIdName), position).performClick();
    }

    /** The decor view of the dialog shown last. */
    protected static View dialogView() {
        return dialog().getWindow().getDecorView();
    }

    /** The first shown view of the type inside root (depth first), null when none. */
    protected static View findOfType(View root, Class<? extends View> type) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findOfType(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
