/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: Google's push servers and the
 * Play services host that wake the service aren't here. A plain Service that a push source (the
 * launcher or a test playing the server) hands messages and new tokens to.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called with each push message for this app. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when the app instance gets a new registration token. */
    public void onNewToken(String token) {
    }

    /** Messages come in through the methods above, not through binding. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
