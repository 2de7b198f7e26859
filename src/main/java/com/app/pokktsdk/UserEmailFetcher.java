/*
 * Asks AccountManager for accounts of type "com.google" and returns the name of the first one, or
 * null when there are none.
 */
package com.app.pokktsdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class UserEmailFetcher {
    @SuppressWarnings("deprecation")
	private static Account getAccount(AccountManager accountManager) {
        Account[] accounts = accountManager.getAccountsByType("com.google");
        Account account;
        // When several accounts exist, only index 0 is used, in the order AccountManager returns
        // them.
        if (accounts.length > 0) {
             account = accounts[0];
        } else {
            account = null;
        }
        return account;
    }

    static String getEmail(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account account = getAccount(accountManager);

        if (account == null) {
            return null;
        } else {
            return account.name;
        }
    }
}
