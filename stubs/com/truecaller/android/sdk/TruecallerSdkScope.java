/*
 * Stand-in for the Truecaller SDK 2.x scope (TruecallerSdkScope + Builder): the Truecaller app and
 * SDK aren't here; holds the options the app sets and the callback the SDK stand-in answers.
 */
package com.truecaller.android.sdk;

import android.content.Context;

/** The SDK's setup: who to call back and how the consent screen would look. */
public class TruecallerSdkScope {

    final Context context;
    final ITrueCallback callback;
    final int consentMode;
    final int consentTitleOption;
    final int footerType;
    final int sdkOptions;

    private TruecallerSdkScope(Builder builder) {
        this.context = builder.context;
        this.callback = builder.callback;
        this.consentMode = builder.consentMode;
        this.consentTitleOption = builder.consentTitleOption;
        this.footerType = builder.footerType;
        this.sdkOptions = builder.sdkOptions;
    }

    public static class Builder {
        private final Context context;
        private final ITrueCallback callback;
        private int consentMode;
        private int consentTitleOption;
        private int footerType;
        private int sdkOptions;

        public Builder(Context context, ITrueCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        public Builder consentMode(int consentMode) {
            this.consentMode = consentMode;
            return this;
        }

        public Builder consentTitleOption(int consentTitleOption) {
            this.consentTitleOption = consentTitleOption;
            return this;
        }

        public Builder footerType(int footerType) {
            this.footerType = footerType;
            return this;
        }

        public Builder sdkOptions(int sdkOptions) {
            this.sdkOptions = sdkOptions;
            return this;
        }

        public TruecallerSdkScope build() {
            return new TruecallerSdkScope(this);
        }
    }
}
