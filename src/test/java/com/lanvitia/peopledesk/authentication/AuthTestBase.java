package com.lanvitia.peopledesk.authentication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.SplashActivity;
import com.lanvitia.peopledesk.StandInTestBase;
import com.lanvitia.peopledesk.language.LanguageSelectionActivity;
import com.lanvitia.peopledesk.utils.LangUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Helpers for the start and sign-in tests: the first-run language choice, dialogs, rows. */
public abstract class AuthTestBase extends StandInTestBase {

    @Before
    public void freshStart() {
        // A static of the app: a language picked in an earlier test of this JVM asks screens to rebuild.
        LangUtils.LANG_REFRESH = "";
    }

    /** Splash, then the login screen; on the first run the language screen it opens, where English is tapped. */
    protected Activity loginScreen() throws Exception {
        ActivityController<? extends Activity> login = controller(startedBy(open(SplashActivity.class)));
        Intent next = shadowOf(login.get()).getNextStartedActivity();
        if (next != null && LanguageSelectionActivity.class.getName().equals(next.getComponent().getClassName())) {
            Activity chooser = open(next);
            tapText(chooser, "English");
            settle();
            login.pause().resume();
            settle();
        }
        return login.get();
    }

    /** Types the user id and password on the login screen and taps sign-in. */
    protected void submitLogin(Activity login, String userId, String password) throws Exception {
        type(login, "tiet_user_name", userId);
        type(login, "tiet_password", password);
        click(login, "tv_login");
        settle();
    }

    /** The dashboard intent of the last signedIn(). */
    protected Intent dashboardIntent;

    /** Signs in from the start; returns the login screen, which has started the dashboard (dashboardIntent). */
    protected Activity signedIn(String userId, String password) throws Exception {
        Activity login = loginScreen();
        submitLogin(login, userId, password);
        dashboardIntent = startedBy(login);
        if (!"DashboardActivity".equals(screenOf(dashboardIntent))) {
            throw new AssertionError("sign-in reached " + screenOf(dashboardIntent) + "; " + dialogText());
        }
        return login;
    }

    /** The intent of the screen the activity started last (null when none). */
    protected static Intent startedBy(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String screenOf(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getShortClassName()
                .replaceAll(".*\\.", "");
    }

    protected ActivityController<? extends Activity> controller(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        settle();
        return c;
    }

    /** The dialog on top: the one shown last that is still showing. */
    protected static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** All texts of the dialog on top, joined by " | " ("" when none is showing). */
    protected static String dialogText() {
        Dialog d = dialog();
        if (d == null) {
            return "";
        }
        return texts(d.getWindow().getDecorView());
    }

    /** The texts shown under the view, joined by " | ". */
    protected static String texts(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return String.join(" | ", texts);
    }

    /** Taps the positive button (OK) of the dialog on top. */
    protected void tapDialogOk() throws Exception {
        Dialog d = dialog();
        if (d instanceof AlertDialog) {
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            int id = d.getContext().getResources().getIdentifier("tv_ok", "id", d.getContext().getPackageName());
            d.findViewById(id).performClick();
        }
        settle();
    }

    /** Taps the shown text starting with the given text (in the dialog on top, else the screen). */
    protected void tapText(Activity activity, String text) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = dialog();
        View root = d != null ? d.getWindow().getDecorView() : activity.getWindow().getDecorView();
        View view = findText(root, text);
        for (RecyclerView list : lists(root, new ArrayList<>())) {
            // Rows below the screen are only made when the list is scrolled to them.
            for (int i = 0; view == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                view = findText(root, text);
            }
        }
        if (view == null) {
            throw new AssertionError("no text \"" + text + "\" shown in " + (d != null ? "the dialog" : activity)
                    + ": " + texts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** The first text field of the dialog on top. */
    protected static EditText dialogField() {
        return firstField(dialog().getWindow().getDecorView());
    }

    protected static boolean shown(Activity activity, String idName) {
        View v = view(activity, idName);
        return v != null && v.isShown();
    }

    /** The camera screen the activity opened (CameraActivity) answers with a new photo file. */
    protected void takePhoto(Activity screen) throws Exception {
        Intent camera = startedBy(screen);
        if (!"CameraActivity".equals(screenOf(camera))) {
            throw new AssertionError("no camera opened: " + screenOf(camera));
        }
        File photo = File.createTempFile("photo", ".jpg", screen.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("FILE_UEL", photo.getPath()));
        settle();
    }

    /** The first shown text field under the view. */
    protected static EditText firstField(View view) {
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstField(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<RecyclerView> lists(View view, List<RecyclerView> into) {
        if (view instanceof RecyclerView && view.isShown()) {
            into.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    private static void collect(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
