/*
 * Stand-in for the phone that runs the app (see stubs/launcher): the app can't be run on a device
 * here, so this launcher starts the stand-in server and runs the app under Robolectric, doing the
 * host's part (starting the launcher activity, following each activity the app starts).
 */
package com.lanvitia.peopledesk.standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.SplashActivity;
import com.lanvitia.peopledesk.app.LanvitiaApplication;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: starts the stand-in server (StandInServer, on a free loopback port unless
 * peopledesk.server.port says otherwise), points the app's domain settings at it, then runs the
 * app's launcher activity (SplashActivity) under Robolectric through the app's Application class
 * and follows each activity the app starts. For each screen reached it prints the activity's class
 * name and its visible texts (and those of a dialog on top) and saves a PNG of the window in
 * target/screens/ (setting peopledesk.launcher.screens).
 * <p>
 * Arguments (optional), each done as a user would: {@code --sign-in USER PASSWORD} types the user
 * id and password on the sign-in screen and taps its sign-in button; {@code --language NAME} taps
 * that language on the language screen the app shows on its first run (English when signing in);
 * {@code --max-screens N} (default 12). Settings: peopledesk.device.timezone (the phone's time zone;
 * default that of the seed's base company), peopledesk.launcher.screens.
 * <p>
 * This is a JUnit class run by JUnitCore from main(), because Robolectric needs its runner; it is
 * no test (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = LanvitiaApplication.class, qualifiers = "w393dp-h851dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StandInLauncher {

    public static final String SCREENS_PROPERTY = "peopledesk.launcher.screens";
    /** The phone's time zone; default: that of the seed's base company. */
    public static final String TIME_ZONE_PROPERTY = "peopledesk.device.timezone";
    /** The launcher's arguments, handed over as a system property (the runner makes the instance). */
    static final String ARGS_PROPERTY = "peopledesk.launcher.args";
    private static final String ARG_SEPARATOR = "\u001f";

    /** How long to wait for the app's requests to be answered on one screen. */
    private static final long SETTLE_TIMEOUT_MS = 30_000;
    /** Quiet time (no request on its way, none answered, nothing to run) after which a screen counts as settled. */
    private static final long QUIET_MS = 400;

    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        // The phone's VM name: Retrofit then hands replies to the main looper, as on a device (the
        // JVM ignores -Djava.vm.name, so it is set here, before the app's classes load).
        System.setProperty("java.vm.name", "Dalvik");
        // The phone's time zone (setting peopledesk.device.timezone): by default that of the company
        // the seed's base domain names, as for a phone in that company's region; the server sends
        // its times in that zone.
        String zone = System.getProperty(TIME_ZONE_PROPERTY, "");
        if (zone.isEmpty()) {
            JsonObject seed = StandInState.loadSeed();
            for (JsonElement company : Json.array(seed, "companies")) {
                if (Json.str(company.getAsJsonObject(), "sub_domain_name").equals(Json.str(seed, "base_domain_key"))) {
                    zone = Json.str(company.getAsJsonObject(), "time_zone");
                }
            }
        }
        if (!zone.isEmpty()) {
            TimeZone.setDefault(TimeZone.getTimeZone(zone));
        }
        System.setProperty(ARGS_PROPERTY, String.join(ARG_SEPARATOR, args));
        Result result = new JUnitCore().run(StandInLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("LAUNCHER FAILED: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private StandInServer server;
    private File screensDir;
    private int screenNumber;
    private int toastsSeen;
    /** The back stack, bottom first. */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @Test
    public void run() throws Exception {
        List<String> args = new ArrayList<>();
        String joined = System.getProperty(ARGS_PROPERTY, "");
        if (!joined.isEmpty()) {
            args.addAll(Arrays.asList(joined.split(ARG_SEPARATOR)));
        }
        String signInUser = null;
        String signInPassword = null;
        String language = null;
        int maxScreens = 12;
        for (int i = 0; i < args.size(); i++) {
            if (args.get(i).equals("--sign-in") && i + 2 < args.size()) {
                signInUser = args.get(i + 1);
                signInPassword = args.get(i + 2);
                i += 2;
            } else if (args.get(i).equals("--language") && i + 1 < args.size()) {
                language = args.get(i + 1);
                i++;
            } else if (args.get(i).equals("--max-screens") && i + 1 < args.size()) {
                maxScreens = Integer.parseInt(args.get(i + 1));
                i++;
            }
        }
        if (language == null && signInUser != null) {
            // Signing in means getting past the first-run language choice.
            language = "English";
        }

        installProviders();
        screensDir = new File(System.getProperty(SCREENS_PROPERTY, "target/screens"));
        screensDir.mkdirs();
        server = StandInServer.start();
        server.configureApp();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch == null || launch.getComponent() == null) {
                launch = new Intent(context, SplashActivity.class);
            }
            System.out.println("START " + launch.getComponent().getClassName());
            Activity current = open(launch);
            boolean signInDone = false;
            boolean languageDone = false;
            for (int n = 0; n < maxScreens && current != null; n++) {
                settle();
                record(current);
                Intent next = shadowOf(current).getNextStartedActivity();
                boolean acted = false;
                String screen = current.getClass().getSimpleName();
                if (next == null && !current.isFinishing()) {
                    if (!languageDone && language != null && screen.equals("LanguageSelectionActivity")) {
                        languageDone = true;
                        System.out.println("CHOOSE language " + language);
                        acted = tapText(current, language);
                    } else if (!signInDone && signInUser != null && screen.equals("LoginActivity")) {
                        signInDone = true;
                        System.out.println("SIGN IN as " + signInUser);
                        type(current, "tiet_user_name", signInUser);
                        type(current, "tiet_password", signInPassword);
                        acted = click(current, "tv_login");
                    }
                    if (acted) {
                        settle();
                        next = shadowOf(current).getNextStartedActivity();
                    }
                }
                if (next != null) {
                    if (next.getComponent() == null) {
                        System.out.println("END on " + current.getClass().getName() + ": it opens a screen outside the app ("
                                + next.getAction() + (next.getData() == null ? "" : " " + next.getData()) + ")");
                        break;
                    }
                    current = open(next);
                } else if (current.isFinishing()) {
                    current = back();
                    if (current == null) {
                        System.out.println("END: the app closed its last screen");
                    }
                } else if (!acted) {
                    System.out.println("END on " + current.getClass().getName() + " (it starts no other screen)");
                    break;
                }
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Creates the content providers the app's manifest declares (Picasso's, WorkManager's, the file
     * provider), as the system does when it starts the app's process; Robolectric leaves that out.
     */
    public static void installProviders() {
        Context app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers == null) {
                return;
            }
            // A new process starts without the libraries' statics, which Robolectric keeps from an
            // earlier test of this JVM (bound to that test's application and files).
            androidx.work.impl.WorkManagerImpl.setDelegate(null);
            ReflectionHelpers.setStaticField(androidx.work.impl.WorkManagerImpl.class, "sDefaultInstance", null);
            ReflectionHelpers.setStaticField(com.lanvitia.peopledesk.roomdatabase.LanvitiaRoomDatabase.class, "INSTANCE", null);
            ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
            ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.app.JobIntentService.class, "sClassWorkEnqueuer")).clear();
            for (ProviderInfo provider : info.providers) {
                @SuppressWarnings("unchecked")
                Class<? extends ContentProvider> type = (Class<? extends ContentProvider>) Class.forName(provider.name);
                try {
                    Robolectric.buildContentProvider(type).create(provider);
                } catch (IllegalStateException e) {
                    // A library that keeps itself in a static (WorkManager) was set up by an
                    // earlier test of this JVM: Robolectric makes a new application per test but
                    // keeps the classes' statics.
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException("cannot create the manifest's content providers", e);
        }
    }

    // ------------------------------------------------------------------ activities

    /**
     * Starts the activity the intent names, as the system would: the screen below is paused and
     * stopped (finished ones and, for FLAG_ACTIVITY_CLEAR_TASK, all are destroyed).
     */
    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name, true, getClass().getClassLoader());
        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
            if (c.get().isFinishing() || clearTask) {
                controllers.remove(c);
                close(c, true);
            } else if (c == controllers.get(controllers.size() - 1)) {
                close(c, false);
            }
        }
        System.out.println("OPEN " + name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The top screen finished: it is destroyed and the one below comes back to the front. */
    private Activity back() {
        ActivityController<? extends Activity> top = controllers.remove(controllers.size() - 1);
        close(top, true);
        if (controllers.isEmpty()) {
            return null;
        }
        ActivityController<? extends Activity> below = controllers.get(controllers.size() - 1);
        System.out.println("BACK to " + below.get().getClass().getName());
        try {
            below.restart().resume().visible();
        } catch (RuntimeException e) {
            System.out.println("  (resuming " + below.get().getClass().getSimpleName() + ": " + e + ")");
        }
        return below.get();
    }

    private static void close(ActivityController<? extends Activity> c, boolean destroy) {
        try {
            c.pause().stop();
            if (destroy) {
                c.destroy();
            }
        } catch (RuntimeException e) {
            System.out.println("  (closing " + c.get().getClass().getSimpleName() + ": " + e + ")");
        }
    }

    private void settle() throws InterruptedException {
        idleUntilAnswered(server);
    }

    /**
     * Runs the main looper (Robolectric's paused looper) until the app's requests to the server
     * have been answered and their replies handled: no HTTP call queued or on its way, no request
     * being answered, none answered in the last moments, nothing left to run on the looper (at most
     * 30 s). Then gives short timers half a second and, when what they ran sent a request or queued
     * work, waits for that the same way (the clock is not moved on again). Tests can use it the same
     * way after an action that sends requests.
     */
    public static void idleUntilAnswered(StandInServer server) throws InterruptedException {
        long start = System.currentTimeMillis();
        untilQuiet(server, start);
        long quiet = server.lastActivity();
        // Short timers (animations, a delayed post) get their time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(Looper.getMainLooper()).idle();
        if (busy(server) || server.lastActivity() != quiet) {
            untilQuiet(server, start);
        }
    }

    private static void untilQuiet(StandInServer server, long start) throws InterruptedException {
        long lastBusy = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < SETTLE_TIMEOUT_MS) {
            shadowOf(Looper.getMainLooper()).idle();
            long now = System.currentTimeMillis();
            if (busy(server)) {
                lastBusy = now;
            }
            if (now - lastBusy > QUIET_MS && now - server.lastActivity() > QUIET_MS) {
                return;
            }
            Thread.sleep(20);
        }
    }

    private static boolean busy(StandInServer server) {
        return server.inFlight() > 0 || httpCallRunning() || !shadowOf(Looper.getMainLooper()).isIdle();
    }

    /**
     * Whether one of the app's HTTP calls is queued or on its way. OkHttp hands an enqueued call to
     * a thread of its dispatcher ("OkHttp Dispatcher"), which takes the call's URL as its name
     * ("OkHttp http://...") while it runs the call; a dispatcher thread counts as busy from its
     * start until it waits for the next call again (in the pool's getTask).
     */
    static boolean httpCallRunning() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            String name = thread.getKey().getName();
            if (name.startsWith("OkHttp http") || (name.equals("OkHttp Dispatcher") && !waitingForCall(thread.getValue()))) {
                return true;
            }
        }
        return false;
    }

    private static boolean waitingForCall(StackTraceElement[] stack) {
        for (StackTraceElement frame : stack) {
            if (frame.getMethodName().equals("getTask") && frame.getClassName().equals("java.util.concurrent.ThreadPoolExecutor")) {
                return true;
            }
        }
        return false;
    }

    public static View byName(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return id == 0 ? null : activity.findViewById(id);
    }

    public static void type(Activity activity, String idName, String text) {
        View view = byName(activity, idName);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        } else {
            System.out.println("  (no text field " + idName + ")");
        }
    }

    public static boolean click(Activity activity, String idName) {
        View view = byName(activity, idName);
        if (view != null) {
            return view.performClick();
        }
        System.out.println("  (no view " + idName + ")");
        return false;
    }

    /** Taps the first shown text that starts with the given text, as a user would. */
    private static boolean tapText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view != null) {
            return view.performClick();
        }
        System.out.println("  (no text \"" + text + "\" on the screen)");
        return false;
    }

    public static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText() != null
                && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ screens

    private void record(Activity activity) throws IOException {
        screenNumber++;
        String name = activity.getClass().getName();
        System.out.println();
        System.out.println("SCREEN " + screenNumber + ": " + name);
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(activity, decor, texts);
        for (String t : texts) {
            System.out.println("  " + t);
        }
        String base = String.format(Locale.ENGLISH, "%02d-%s", screenNumber, activity.getClass().getSimpleName());
        System.out.println("  PNG " + save(decor, base));

        int dialogNumber = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing() || dialog.getWindow() == null) {
                continue;
            }
            dialogNumber++;
            View dialogDecor = dialog.getWindow().getDecorView();
            System.out.println("  DIALOG " + dialog.getClass().getName());
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(activity, dialogDecor, dialogTexts);
            for (String t : dialogTexts) {
                System.out.println("    " + t);
            }
            System.out.println("    PNG " + save(dialogDecor, base + "-dialog" + dialogNumber));
        }
        int toasts = ShadowToast.shownToastCount();
        if (toasts > toastsSeen) {
            System.out.println("  TOAST " + ShadowToast.getTextOfLatestToast());
            toastsSeen = toasts;
        }
    }

    /** Text of each shown TextView (an empty field's hint in brackets), with its id name. */
    private static void collectTexts(Activity activity, View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText() == null ? "" : tv.getText().toString();
            if (text.isEmpty() && view instanceof EditText && tv.getHint() != null && tv.getHint().length() > 0) {
                text = "[" + tv.getHint() + "]";
            }
            if (!text.trim().isEmpty()) {
                String id = "";
                if (view.getId() != View.NO_ID) {
                    try {
                        id = activity.getResources().getResourceEntryName(view.getId()) + ": ";
                    } catch (Exception ignored) {
                        // an id without a resource name
                    }
                }
                into.add(id + text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(activity, group.getChildAt(i), into);
            }
        }
    }

    /** Draws the view into a PNG file named base.png in the screens folder. */
    private String save(View view, String base) throws IOException {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            width = Math.max(1, view.getMeasuredWidth());
            height = Math.max(1, view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File file = new File(screensDir, base + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
