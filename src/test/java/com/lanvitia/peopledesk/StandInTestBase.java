package com.lanvitia.peopledesk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvitia.peopledesk.app.LanvitiaApplication;
import com.lanvitia.peopledesk.standin.StandInLauncher;
import com.lanvitia.peopledesk.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * Base of the tests that drive the app's own screens against the stand-in server, started in
 * this JVM on a free loopback port for each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = LanvitiaApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class StandInTestBase {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        StandInLauncher.installProviders();
        server = StandInServer.start();
        server.configureApp();
    }

    @After
    public void stopServer() {
        server.stop();
        closeWindows();
    }

    /**
     * Takes the test's screens and dialogs off the window manager, as leaving the app does. The app's timers outlive a
     * test (the home sliders' are never cancelled); while their pagers stay on screen, each move draws frames, and each
     * frame moves the shared clock on 15 ms, so in a later test a settle could pass a sheet's 3 s.
     */
    private static void closeWindows() {
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null) {
                windows.removeView(root, true);
            }
        }
    }

    /** The first visible text view under view whose text starts with text, or null. */
    protected static View findText(View view, String text) {
        return StandInLauncher.findText(view, text);
    }

    /** Adds the text of each shown, non-empty text view under view, in layout order. */
    protected static void collectTexts(View view, java.util.List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** Grants location and gives the phone a GPS fix (the platform location the app's location client reads). */
    protected static void locatedAt(double latitude, double longitude) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        org.robolectric.Shadows.shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(fix);
    }

    /** Runs the main looper until the app's requests have been answered and handled. */
    protected void settle() throws InterruptedException {
        StandInLauncher.idleUntilAnswered(server);
    }

    /**
     * Lets the check-in confirmation play out: Lottie loads its 1 s animation off the main thread, so this waits (real
     * time) until it is loaded, then runs the looper's clock 2 s, past the animation's end, which closes the dialog.
     */
    protected static void playOut(android.app.Dialog success) throws InterruptedException {
        com.airbnb.lottie.LottieAnimationView animation = success.findViewById(com.lanvitia.peopledesk.R.id.lav_animation);
        for (int i = 0; i < 200 && animation.getComposition() == null; i++) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2000));
    }

    /** Creates, starts and resumes the screen for this intent, then lets its requests settle. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    protected <T extends Activity> T open(Class<T> type) throws Exception {
        return open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type));
    }

    /** The screen this one started last, opened; null when it started none. */
    protected <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : open(intent);
    }

    /** Signs in through the splash and login screens, as a user would; returns the screen reached. */
    protected Activity signIn(String userId, String password) throws Exception {
        Activity login = next(open(SplashActivity.class));
        type(login, "tiet_user_name", userId);
        type(login, "tiet_password", password);
        click(login, "tv_login");
        settle();
        return next(login);
    }

    protected static View view(Activity activity, String idName) {
        return StandInLauncher.byName(activity, idName);
    }

    protected static void type(Activity activity, String idName, String text) {
        StandInLauncher.type(activity, idName, text);
    }

    protected static void click(Activity activity, String idName) {
        StandInLauncher.click(activity, idName);
    }

    protected static String text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }
}
