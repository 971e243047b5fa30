package com.lanvitia.peopledesk.interfaces;

/**
 * Told when every permission asked for through NativeUtils.enableHepPermission is already granted.
 */
public interface LanvitiaPermissionChecker {

    void onPermissionSuccess();
}
