/*
 * Reads and writes the stored user list as a JSON array of account JSON strings; each change loads
 * the whole list, edits it in memory and writes it all back.
 */
package com.core.sdk.user;

import android.text.TextUtils;

import com.core.sdk.SdkStore;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.LinkedList;

/**
 * The accounts logged in on this device, newest first, kept in SdkStore's user list.
 */
public class AccountStore {

    public static LinkedList<UserAccount> getAccounts() {
        LinkedList<UserAccount> accounts = new LinkedList<>();
        String list = SdkStore.getUserList();
        // No stored list gives an empty list, never null.
        if (TextUtils.isEmpty(list)) {
            return accounts;
        }
        try {
            JSONArray array = new JSONArray(list);
            for (int i = 0; i < array.length(); i++) {
                // Entries that UserAccount.parse rejects are dropped silently.
                UserAccount account = UserAccount.parse(array.getString(i));
                if (account != null) {
                    accounts.add(account);
                }
            }
        } catch (JSONException e) {
            // A malformed array keeps the accounts read before the error.
            e.printStackTrace();
        }
        return accounts;
    }

    /** Puts the account first; an older entry with the same uid goes. */
    public static void addAccount(UserAccount account) {
        LinkedList<UserAccount> accounts = getAccounts();
        removeUid(accounts, account.getUid());
        accounts.addFirst(account);
        save(accounts);
    }

    /** Replaces the entry with the same uid, in its place. */
    public static void saveAccount(UserAccount account) {
        LinkedList<UserAccount> accounts = getAccounts();
        // Every entry with the uid is replaced; with no match nothing is added, and the unchanged
        // list is still written.
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getUid().equals(account.getUid())) {
                accounts.set(i, account);
            }
        }
        save(accounts);
    }

    public static void remove(UserAccount account) {
        LinkedList<UserAccount> accounts = getAccounts();
        removeUid(accounts, account.getUid());
        save(accounts);
    }

    private static void removeUid(LinkedList<UserAccount> accounts, String uid) {
        // Walks from the end so that removing index i does not shift the entries still to be
        // checked.
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (accounts.get(i).getUid().equals(uid)) {
                accounts.remove(i);
            }
        }
    }

    private static void save(LinkedList<UserAccount> accounts) {
        JSONArray array = new JSONArray();
        for (UserAccount account : accounts) {
            // Each account goes in as a string, matching the getString read in getAccounts.
            array.put(account.toJsonString());
        }
        SdkStore.saveUserList(array.toString());
    }
}
