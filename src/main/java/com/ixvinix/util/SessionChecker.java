package com.ixvinix.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ixvinix.dialog.DialogManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.andromedo.core.application.LibApplication;
import com.solnonia.tv.TvDaoImpl;
import com.solnonia.tv.domain.LoginData;

/**
 * Checks that the signed-in session is still valid when a page comes to the front, as the
 * purchase page does (checkUserToken): a valid one keeps its new token; one the server ends
 * (codes 901, 802, 524, 906) signs the user out and asks for a new login. Other failures leave
 * the session as it is. Each page gets its own checker, which holds only that page.
 */
public class SessionChecker {
    private final Context context;

    private SessionChecker(Context context) {
        this.context = context;
    }

    public static SessionChecker getInstance(Context context) {
        return new SessionChecker(context);
    }

    public void check() {
        if (context == null || !VodUtility.isLoggedIn(context)) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String dmsId = VodUtility.getPrefString(context, "dmsId");
                    String deviceType = context.getResources().getBoolean(R.bool.isTablet) ? "Tablet" : "Handset";
                    LoginData loginData = TvDaoImpl.getInstance().checkUserToken(VodUtility.getUid(context),
                            VodUtility.getSsoToken(context), deviceType, "android", TextUtils.isEmpty(dmsId) ? "" : dmsId);
                    if (loginData != null) {
                        LibApplication.setToken(loginData.getSsoToken());
                        VodUtility.saveToken(context, loginData.getSsoToken());
                        VodUtility.saveSession(context, loginData.getSsoToken());
                    }
                } catch (Exception e) {
                    Log.e("SessionChecker", Log.getStackTraceString(e));
                    String code = e instanceof returnException ? ((returnException) e).getCode() : null;
                    if ("901".equals(code) || "802".equals(code) || "524".equals(code) || "906".equals(code)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                VodUtility.openAction(context, "logout");
                                DialogManager.getInstance().showLoginDialog(context);
                            }
                        });
                    }
                }
            }
        }).start();
    }
}
