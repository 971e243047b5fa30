package com.lanvitia.peopledesk.interfaces;

/**
 * Result of NativeUtils.checkNetwork: the measured speed figure.
 */
public interface NetworkSpeedCallback {

    void onSpeedCheck(int appropriateSpeed);
}
