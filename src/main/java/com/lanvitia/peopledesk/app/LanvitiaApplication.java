package com.lanvitia.peopledesk.app;

import android.app.Application;
import android.content.Context;

import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;

/**
 * The app's Application: keeps the application context for code that has no other context
 * (preferences, animations, colours) and the process-wide session values.
 */
public class LanvitiaApplication extends Application {

    private static Context context;

    public static LanvitiaSessionManager lanvitiaSessionManager = LanvitiaSessionManager.getInstance();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
