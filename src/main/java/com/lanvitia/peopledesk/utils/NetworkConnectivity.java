/*
 * Treats a null context, a missing connectivity service or no connected active network as offline.
 */
package com.lanvitia.peopledesk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a connected network right now.
 */
public class NetworkConnectivity {

    public static boolean checkNow(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so that case is
        // offline too.
        return networkInfo != null && networkInfo.isConnected();
    }
}
