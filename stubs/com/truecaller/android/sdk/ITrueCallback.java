/*
 * Stand-in for the Truecaller SDK 2.x callback (ITrueCallback): the Truecaller app and SDK aren't
 * here; the SDK stand-in reports through it that no profile can be shared.
 */
package com.truecaller.android.sdk;

/** The answer to TruecallerSDK.getUserProfile. */
public interface ITrueCallback {
    void onSuccessProfileShared(TrueProfile trueProfile);

    void onFailureProfileShared(TrueError trueError);

    void onVerificationRequired(TrueError trueError);
}
