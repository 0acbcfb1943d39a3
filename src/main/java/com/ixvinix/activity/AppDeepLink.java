/*
 * Turns an incoming deep-link URI into an action string and restarts the app's launcher activity
 * with that action in its extras. onCreate only starts token setup and deeplink tracking. Parsing
 * waits until InitFcmTokenHandler receives a message and the activity is not finishing. Web URLs
 * on two specific hosts are mapped by path into prefixed actions such as "mc:", "ct:" or "rl:".
 * Any other URI is read from the query keys action, act or at. If an action results, any running
 * Twm is finished first. Whether or not an action results, this activity's task is removed.
 */
package com.ixvinix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvinix.deeplink.DeeplinkTrackerHelper;
import com.ixvinix.deeplink.DefaultDeeplinkTracker;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.utility.VodUtility;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

public class AppDeepLink extends AppCompatActivity {

    /**
     * Query keys read in this priority order when the URI is not one of the recognised web URLs.
     */
    public final String actionKey = "action";
    public final String actKey = "act";
    public final String atKey = "at";
    public final String deepLinkKey = "appDeepLink";
    public final InitFcmTokenHandler tokenHandler;

    public AppDeepLink(){
        // The handler holds this activity only through a WeakReference, so a late message does not
        // keep a destroyed activity alive.
        tokenHandler = new InitFcmTokenHandler(this);
    }

    public final void handleDeepLink(){
        Uri data = getIntent().getData();
        if (data == null) {
            // Without a URI there is nothing to parse, so the task is closed and nothing is
            // launched.
            finishAndRemoveTask();
            return;
        }
        Log.d("AppDeepLink", "data : " + data);
        Log.d("AppDeepLink", "data.getHost() : " + data.getHost());
        Log.d("AppDeepLink", "data.getPath() : " + data.getPath());
        Set<String> param = data.getQueryParameterNames();
        String action = null;
        // Scheme and host are compared without case. A URI that fails this test falls to the
        // query-key branch. A matching URI never reads action, act or at even when its path maps
        // to nothing.
        if ((data.getScheme().equalsIgnoreCase("http") || data.getScheme().equalsIgnoreCase("https")) &&
                (data.getHost().equalsIgnoreCase("www.myvideo.net.tw") || data.getHost().equalsIgnoreCase("myvideo.net.tw"))) {
            String path = data.getPath();
            if (!TextUtils.isEmpty(path)) {
                if (path.equalsIgnoreCase("/free_menu") || path.equalsIgnoreCase("/movie") ||
                        path.equalsIgnoreCase("/Awards") || path.equalsIgnoreCase("/drama") ||
                        path.equalsIgnoreCase("/BBCPlayer") || path.equalsIgnoreCase("/cartoon") ||
                        path.equalsIgnoreCase("/child") || path.equalsIgnoreCase("/music") ||
                        path.equalsIgnoreCase("/Discovery") || (path.equalsIgnoreCase("/BlossomsShanghai") ||
                        path.equalsIgnoreCase("/Studio_Universal"))
                ) {
                    // Example: "/movie" becomes "mc:movie". The case of the incoming path is kept,
                    // so "/MOVIE" becomes "mc:MOVIE".
                    action = "mc:" + path.substring(1);
                } else if (path.equalsIgnoreCase("/free_menu/") || path.equalsIgnoreCase("/movie/") ||
                        path.equalsIgnoreCase("/Awards/") || path.equalsIgnoreCase("/drama/") ||
                        path.equalsIgnoreCase("/BBCPlayer/") || path.equalsIgnoreCase("/cartoon/") ||
                        path.equalsIgnoreCase("/child/") || path.equalsIgnoreCase("/music/") ||
                        path.equalsIgnoreCase("/Discovery/") || (path.equalsIgnoreCase("/BlossomsShanghai/") ||
                        path.equalsIgnoreCase("/Studio_Universal/"))
                ) {
                    // With a trailing slash the first path segment gives the same result without
                    // the slash. Example: "/drama/" has segments ["drama"] and becomes "mc:drama".
                    List<String> paths = data.getPathSegments();
                    action = "mc:" + paths.get(0);
                } else if (path.equalsIgnoreCase("/index.do")) {
                    action = "uf:main";
                } else if (path.equalsIgnoreCase("/LiveChannel") || path.equalsIgnoreCase("/LiveChannel/")) {
                    // The IS_TABLET resource picks between the tablet and handset forms of the
                    // live channel action.
                    if (getResources().getBoolean(R.bool.IS_TABLET)) {
                        action = "uy:UX_LIVE_CHANNEL_TABLET";
                    } else {
                        action = "uy:UX_LIVE_CHANNEL_HANDSET";
                    }
                } else if (path.startsWith("/details/")) {
                    // Example: "/details/a/b" splits into ["details","a","b"] and becomes
                    // "ct:b|a". This prefix test is case-sensitive, and fewer than three parts
                    // leaves the action null.
                    String[] paths = path.substring(1).split("/");
                    if (paths != null && paths.length >= 3) {
                        action = "ct:" + paths[2] + "|" + paths[1];
                    }
                } else if (path.startsWith("/SN-exchange")) {
                    List<String> paths = data.getPathSegments();
                    if (paths != null  && paths.size() == 3) {
                        // Example: "/SN-exchange/x/y" gives segments ["SN-exchange","x","y"] and
                        // becomes "cu:x|y". Any other segment count falls back to "cu:main".
                        action = "cu:" + paths.get(1) + "|" + paths.get(2);
                    } else {
                        action = "cu:main";
                    }
                }  else if (path.startsWith("/mainGroup")) {
                    List<String> paths = data.getPathSegments();
                    // Query parameters win over the path. Example: "?menuType=A&menuId=7" becomes
                    // "rl:A|7". Otherwise "/mainGroup/Group/12" becomes "rl:Group|12".
                    if (param.contains("menuType") && param.contains("menuId")) {
                        action = "rl:" + data.getQueryParameter("menuType") + "|" + data.getQueryParameter("menuId");
                    } else if (paths != null && paths.size() == 3 &&
                            "mainGroup".equalsIgnoreCase(paths.get(0)) && "Group".equalsIgnoreCase(paths.get(1))) {
                        action = "rl:Group" + "|" + paths.get(2);
                    }
                } else if (path.startsWith("/TGHFF2025/LIVE")) {
                    action = "LivePlay:main";
                } else if (path.startsWith("/player/") && path.contains("/video")) {
                    List<String> paths = data.getPathSegments();
                    if (paths != null  && paths.size() == 4 &&
                            "player".equalsIgnoreCase(paths.get(0)) && "video".equalsIgnoreCase(paths.get(3))) {
                        // Example: "/player/a/b/video" has four segments and becomes "cp:b"; the
                        // second segment is not used.
                        action = "cp:" + paths.get(2);
                    }
                } else if (path.startsWith("/player/") && path.contains("/preview")) {
                    List<String> paths = data.getPathSegments();
                    if (paths != null  && paths.size() == 4 &&
                            "player".equalsIgnoreCase(paths.get(0)) && "preview".equalsIgnoreCase(paths.get(3))) {
                        action = "pp:" + paths.get(2) + "|" + paths.get(1);
                    }
                } else if (path.startsWith("/rank")) {
                    action = "bb:main";
                }
            }
        } else if (param.contains(actionKey) || param.contains(actKey) || param.contains(atKey)) {
            // Chosen by key presence, not by value. If "action" is present but empty, act and at
            // are not consulted, and the empty action leads to no launch below.
            if (param.contains(actionKey)) {
                action = data.getQueryParameter(actionKey);
            } else if (param.contains(actKey)) {
                action = data.getQueryParameter(actKey);
            } else if (param.contains(atKey)) {
                action = data.getQueryParameter(atKey);
            }
        }

        Log.d("AppDeepLink", "action : " + action);
        // A null or empty action skips the launch entirely, and the method only removes its own
        // task.
        if (!TextUtils.isEmpty(action)) {
            Twm twm = Twm.currentInstance;
            if (twm != null) {
                twm.finish();
            }
            Bundle bundle = new Bundle();
            bundle.putString(deepLinkKey, "true");
            bundle.putString("GcmDataKey", action);
            // NEW_TASK together with CLEAR_TASK starts the launcher activity in a fresh task,
            // replacing whatever the app had open. The action travels in the extras under
            // "GcmDataKey", next to the "appDeepLink" flag.
            Intent activityIntent = this.getPackageManager().getLaunchIntentForPackage(this.getApplicationContext().getPackageName());
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityIntent.putExtras(bundle);
            startActivity(activityIntent);
        }

        // Runs on every path, so this activity never remains in the back stack.
        finishAndRemoveTask();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Deep-link parsing is deferred to tokenHandler rather than done here.
        VodUtility.initFcmToken(this, tokenHandler);
        DeeplinkTrackerHelper.trackDeeplink(this, DefaultDeeplinkTracker.INSTANCE);
    }

    /**
     * 報錯或初始化fcmToken後才進行解析DeepLink
     */
    public static class InitFcmTokenHandler extends Handler {
        public WeakReference activityRef;
        public int retryCount = 0;

        public InitFcmTokenHandler(AppDeepLink activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reference is cleared once the activity is collected, and the message is then
            // ignored.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            AppDeepLink activity = (AppDeepLink) activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // The screen view is logged only when the link is actually about to be parsed.
                FirebaseManager.logScreenViewWithUser(activity.getString(R.string.log_screen_deeplink), "AppDeepLink", activity);
                resolveDeepLink(activity);
            }
        }
    }

    public static void resolveDeepLink(AppDeepLink appDeepLink) {
        appDeepLink.handleDeepLink();
    }
}
