package com.ixvinix.manager;

import android.content.Context;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.runnable.ApiRequest;
import com.ixvinix.utility.VodUtility;
import com.solnonia.ux.domain.UxMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in state as the older pages ask for it: the app's own login state (VodUtility's).
 */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    /** The requests under way (ApiRequest adds itself when made and leaves when done). */
    private final List<ApiRequest> requests = new ArrayList<>();

    /** The page (home menu) in view, by which the older analytics name it; null before the home starts. */
    public UxMenu getPageInfo() {
        return CanvasMgr.getInstance().getUxMenu();
    }

    /** The page in view in the home's content area; null before the home starts. */
    public androidx.fragment.app.Fragment getCurrentFragment() {
        return CanvasMgr.getInstance().getCurrentFragment();
    }

    public boolean isLoggedIn() {
        return VodUtility.isLoggedIn(TwmApplication.getInstance());
    }

    /** A call of the current page failed: the app's error notice over the current screen. */
    public void handleError() {
        VodAlert.getInstance().showStringErrorDialog(CanvasMgr.getInstance().context, null, false);
    }

    public synchronized void addRequest(ApiRequest request) {
        requests.add(request);
    }

    public synchronized void removeRequest(ApiRequest request) {
        requests.remove(request);
    }

    /** The requests under way send no reply any more. */
    public synchronized void stopRequests() {
        for (ApiRequest request : requests) {
            request.cancelled = true;
        }
    }

    /** Forgets the requests under way. */
    public synchronized void clear() {
        requests.clear();
    }

    public void setLoginState(Context context, boolean loggedIn) {
        VodUtility.setLoggedIn(context, loggedIn);
    }
}
