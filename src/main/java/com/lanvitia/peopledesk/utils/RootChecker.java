package com.lanvitia.peopledesk.utils;

import android.os.Build;

import java.io.File;

/**
 * Whether the device looks rooted: a build signed with test keys, or an su binary / superuser app
 * in the usual places.
 */
public class RootChecker {

    private static final String[] ROOT_PATHS = {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su"
    };

    public static boolean isRooted() {
        return isTestKeysBuild() || hasRootFiles();
    }

    private static boolean isTestKeysBuild() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    private static boolean hasRootFiles() {
        for (String path : ROOT_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
