/*
 * Reads an action from the incoming URI's query and restarts the app's launcher activity with it.
 * As in the other deep-link entry point, onCreate starts token setup and tracking, and parsing
 * waits until InitFcmTokenHandler gets a message while the activity is not finishing. The keys
 * action, act and at are tried in order, and the first non-empty value is used. With a URI but no
 * action, nothing is launched. Without a URI, the app is launched with no extras.
 */
package com.ixvinix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvinix.deeplink.DeeplinkTrackerHelper;
import com.ixvinix.deeplink.DefaultDeeplinkTracker;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.utility.VodUtility;

import java.lang.ref.WeakReference;
import java.util.Set;

public class ChromecastDeepLink extends AppCompatActivity {

    public final InitFcmTokenHandler tokenHandler;

    public ChromecastDeepLink(){
        tokenHandler = new InitFcmTokenHandler(this);
    }

    private void handleDeepLink(){
        Uri data = this.getIntent().getData();

        if (data != null && !TextUtils.isEmpty(data.toString())) {

            Set<String> params = data.getQueryParameterNames();
            for(String p : params) {
                data.getQueryParameter(p);
            }

            String action = null;
            // Unlike a presence check, an empty value for one key falls through to the next.
            // Example: "?action=&act=x" yields "x".
            String[] keys = { "action", "act", "at" };
            for(String k : keys) {
                action = data.getQueryParameter(k);
                if(!TextUtils.isEmpty(action)) break;
            }

            if (!TextUtils.isEmpty(action)) {
                Twm twm = Twm.currentInstance;
                if (twm != null) {
                    twm.finish();
                }
                Bundle bundle = new Bundle();
                bundle.putString("deeplink", "true");
                bundle.putString("GcmDataKey", action);
                // The launch intent is looked up by a fixed package name rather than this app's
                // runtime package name.
                Intent activityIntent = this.getPackageManager().getLaunchIntentForPackage( "com.ixvinix.myVideo" );
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activityIntent.putExtras(bundle);
                startActivity(activityIntent);
            }
            // A URI that carries none of the three keys reaches this point with no launch, so the
            // activity just closes.
            finish();
        } else {
            // With no URI, or one whose string form is empty, the app is started plainly with no
            // deep-link extras.
            Intent activityIntent = this.getPackageManager().getLaunchIntentForPackage( "com.ixvinix.myVideo" );
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(activityIntent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VodUtility.initFcmToken(this, tokenHandler);
        DeeplinkTrackerHelper.trackDeeplink(this, DefaultDeeplinkTracker.INSTANCE);
    }

    /**
     * 報錯或初始化fcmToken後才進行解析DeepLink
     */
    public static class InitFcmTokenHandler extends Handler {
        /**
         * A WeakReference lets the activity be collected even while a message is still pending.
         */
        public WeakReference activityRef;
        public int retryCount = 0;

        public InitFcmTokenHandler(ChromecastDeepLink activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            ChromecastDeepLink activity = (ChromecastDeepLink) activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                FirebaseManager.logScreenViewWithUser(activity.getString(R.string.log_screen_chromecast), "ChromecastDeepLink", activity);
                resolveDeepLink(activity);
            }
        }
    }

    public static void resolveDeepLink(ChromecastDeepLink chromecastDeepLink) {
        chromecastDeepLink.handleDeepLink();
    }
}
