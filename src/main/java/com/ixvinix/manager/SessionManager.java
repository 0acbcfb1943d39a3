package com.ixvinix.manager;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.utility.VodUtility;

/**
 * The signed-in state as the older pages ask for it: the app's own login state (VodUtility's).
 */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return VodUtility.isLoggedIn(TwmApplication.getInstance());
    }

    /** A call of the current page failed: the app's error notice over the current screen. */
    public void handleError() {
        VodAlert.getInstance().showStringErrorDialog(CanvasMgr.getInstance().context, null, false);
    }
}
