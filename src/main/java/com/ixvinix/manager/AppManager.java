package com.ixvinix.manager;

import com.ixvinix.dialog.DialogManager;

import account.AccountManager;

/**
 * The app's state as the older pages ask for it: ready once it runs with a signed-in account
 * (AccountManager's), and the loading spinner they hide.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();

    public static AppManager getInstance() {
        return instance;
    }

    public boolean isReady() {
        return AccountManager.getInstance().isReady();
    }

    public void hideLoading() {
        DialogManager.getInstance().dismissProgress();
    }
}
