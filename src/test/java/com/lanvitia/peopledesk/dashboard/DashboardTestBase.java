package com.lanvitia.peopledesk.dashboard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.SplashActivity;
import com.lanvitia.peopledesk.StandInTestBase;
import com.lanvitia.peopledesk.standin.DashboardStore;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Shared steps of the dashboard tests: signing in from the start and keeping the dashboard's
 * controller (to leave and come back to it), finding shown texts on the screen and in dialogs,
 * tapping them as a user would. A tall screen keeps every home card laid out.
 */
@Config(qualifiers = "w400dp-h3000dp")
public abstract class DashboardTestBase extends StandInTestBase {

    protected ActivityController<DashboardActivity> dashboardController;

    /** Signs in from the splash screen and opens the dashboard the login leads to. */
    protected DashboardActivity home(String userId, String password) throws Exception {
        // The device is in the company's time zone, as the server's attendance times are.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Activity login = next(open(SplashActivity.class));
        type(login, "tiet_user_name", userId);
        type(login, "tiet_password", password);
        click(login, "tv_login");
        settle();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertNotNull("login opened nothing", intent);
        assertTrue(intent.getComponent().getClassName(),
                intent.getComponent().getClassName().equals(DashboardActivity.class.getName()));
        // Screens the start opened before (the first-run language choice) are left behind.
        while (shadowOf(login).getNextStartedActivity() != null) {
            continue;
        }
        // The app's shared date format was made in the zone the device had when it started.
        com.lanvitia.peopledesk.utils.LanvitiaConstant.commonFormat.setTimeZone(TimeZone.getDefault());
        dashboardController = Robolectric.buildActivity(DashboardActivity.class, intent).setup();
        settle();
        return dashboardController.get();
    }

    protected DashboardActivity home() throws Exception {
        return home("NW1001", "Welcome@123");
    }

    /** Leaves the dashboard for another screen and comes back to it. */
    protected void comeBack() throws Exception {
        dashboardController.pause().stop();
        dashboardController.restart().start().resume();
        settle();
    }

    protected DashboardStore store() {
        return DashboardStore.of(server.state());
    }

    protected JsonObject prompts(String userId) {
        return store().prompts(userId);
    }

    /** Lets timed steps (a success sheet closing after 3 s) run, then the requests they send. */
    protected void waitFor(long millis) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** The shown dialogs, newest last. */
    protected static List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                shown.add(d);
            }
        }
        return shown;
    }

    /** The first shown view (newest dialog first, then the screen) whose text starts with text. */
    protected static View find(Activity activity, String text) {
        List<Dialog> shown = dialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = findText(shown.get(i).getWindow().getDecorView(), text);
            if (v != null) {
                return v;
            }
        }
        return findText(activity.getWindow().getDecorView(), text);
    }

    protected static boolean shows(Activity activity, String text) {
        return find(activity, text) != null;
    }

    /** Taps the shown text (its nearest clickable parent when the text itself is not). */
    protected static void tap(Activity activity, String text) {
        View v = find(activity, text);
        assertNotNull("no \"" + text + "\" shown; texts: " + texts(activity), v);
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target.isClickable() ? target : v).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view with this id name and lets the screen lay out what the click showed. */
    protected static void click(Activity activity, String idName) {
        StandInTestBase.click(activity, idName);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view and lets the screen lay out what the click showed. */
    protected static void press(View view) {
        assertNotNull("no such view", view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls a list (a horizontal row of tiles) to one of its items, so that it is laid out. */
    protected static void scrollTo(View list, int position) {
        ((androidx.recyclerview.widget.RecyclerView) list).scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every shown text on the screen and in its dialogs (for messages of failed checks). */
    protected static List<String> texts(Activity activity) {
        List<String> all = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), all);
        for (Dialog d : dialogs()) {
            collectTexts(d.getWindow().getDecorView(), all);
        }
        return all;
    }

    /** The n-th shown view (0-based, in layout order) with this id name, on the screen or in dialogs. */
    protected static View nth(Activity activity, String idName, int n) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        List<View> found = new ArrayList<>();
        collectById(activity.getWindow().getDecorView(), id, found);
        for (Dialog d : dialogs()) {
            collectById(d.getWindow().getDecorView(), id, found);
        }
        return n < found.size() ? found.get(n) : null;
    }

    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String startedClass(Activity activity) {
        Intent i = started(activity);
        return i == null || i.getComponent() == null ? String.valueOf(i) : i.getComponent().getClassName();
    }

    private static void collectById(View view, int id, List<View> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectById(((ViewGroup) view).getChildAt(i), id, into);
            }
        }
    }
}
