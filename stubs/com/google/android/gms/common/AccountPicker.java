/*
 * Stand-in for Google Play services' AccountPicker: the Play services host isn't here, so the
 * intent is the platform's own account chooser (AccountManager.newChooseAccountIntent), which
 * answers with AccountManager.KEY_ACCOUNT_NAME / KEY_ACCOUNT_TYPE like the Play services picker.
 */
package com.google.android.gms.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public final class AccountPicker {

    private AccountPicker() {
    }

    public static Intent newChooseAccountIntent(Account selectedAccount,
                                                ArrayList<Account> allowableAccounts,
                                                String[] allowableAccountTypes,
                                                boolean alwaysPromptForAccount,
                                                String descriptionOverrideText,
                                                String addAccountAuthTokenType,
                                                String[] addAccountRequiredFeatures,
                                                Bundle addAccountOptions) {
        return AccountManager.newChooseAccountIntent(selectedAccount, allowableAccounts,
                allowableAccountTypes, alwaysPromptForAccount, descriptionOverrideText,
                addAccountAuthTokenType, addAccountRequiredFeatures, addAccountOptions);
    }
}
