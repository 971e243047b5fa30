/*
 * Stand-in for the Truecaller SDK 2.x profile (TrueProfile): the Truecaller app and SDK aren't
 * here; the fields the app reads from a shared profile.
 */
package com.truecaller.android.sdk;

/** A user's profile as shared by the Truecaller app. */
public class TrueProfile {

    /** The verified phone number, with country code. */
    public String phoneNumber;

    public TrueProfile() {
    }
}
