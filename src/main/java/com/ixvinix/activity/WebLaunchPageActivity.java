/*
 * Reads the query of a portal web link, turns it into a single action string plus flags, restarts
 * this app's own launch activity in a fresh task with them, and then closes itself. onCreate sets
 * the orientation and layout, hands InitFcmTokenHandler to VodUtility.initFcmToken and records the
 * link. The URI is processed only when that handler receives a message while the activity is still
 * alive and not finishing.
 */
package com.ixvinix.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvinix.deeplink.DeeplinkTrackerHelper;
import com.ixvinix.deeplink.DefaultDeeplinkTracker;
import com.ixvinix.foundation.extension.ActivityKt;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.utility.VodUtility;

import java.lang.ref.WeakReference;

public class WebLaunchPageActivity extends AppCompatActivity {

    public final InitFcmTokenHandler handler = new InitFcmTokenHandler(this);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityKt.setOrientationByDevice(this);
        setContentView(R.layout.activity_web_launch_page);
        // The URI is not read here; handleDeepLink runs later, from the handler's handleMessage.
        VodUtility.initFcmToken(this, handler);

        DeeplinkTrackerHelper.trackDeeplink(this, DefaultDeeplinkTracker.INSTANCE);
    }

    public static void runDeepLink(WebLaunchPageActivity activity) {
        activity.handleDeepLink();
    }

    private void handleDeepLink() {
        Intent intent = getIntent();
        Uri intentUri = intent.getData();
        // A URI without ? has no query to read, so the activity just finishes and nothing is
        // launched.
        if (intentUri == null || intentUri.toString() == null || !intentUri.toString().contains("?")) {
            finish();
            return;
        }

        // Parameter names are matched ignoring case, and a later duplicate overwrites an earlier
        // one. A pair must split into exactly two parts, so "id=" (which splits into just "id") or
        // "id=a=b" is ignored.
        String[] params = intentUri.getQuery().split("&");
        String uid = null;
        String fromId = null;
        String itemId = null;
        String channelId = null;
        String youtubeId = null;
        boolean isPreview = false;
        boolean isFree = false;
        for (String param : params) {
            String[] pair = param.split("=");
            if (pair.length == 2) {
                String name = pair[0];
                String value = pair[1];
                if (name.equalsIgnoreCase("uid")) {
                    // Attach the uid in Bundle.
                    uid = value;
                } else if (name.equalsIgnoreCase("id")) {
                    fromId = value;
                } else if (name.equalsIgnoreCase("isPreview")) {
                    // Only the text "true", in any case, sets the flag; any other value leaves it
                    // false.
                    isPreview = "true".equalsIgnoreCase(value);
                } else if (name.equalsIgnoreCase("isFree")) {
                    isFree = "true".equalsIgnoreCase(value);
                } else if (name.equalsIgnoreCase("channelId")) {
                    channelId = value;
                } else if (name.equalsIgnoreCase("youtubeId")) {
                    youtubeId = value;
                }
            }
        }

        Bundle bundle = new Bundle();
        // These markers and isFree are always sent, even when no action is built.
        bundle.putString("WebLaunchPage", "true");
        bundle.putBoolean("IsFromPortal", true);
        if(!TextUtils.isEmpty(uid)){
            bundle.putString("uid", uid);
        }
        bundle.putBoolean("isFree", isFree);

        String action = null;
        // Only one action is built, in the priority youtubeId, then channelId, then id. Example:
        // ?id=42&isPreview=true yields "pp:42|0", while ?id=42&youtubeId=ab yields "yb:ab".
        if(!TextUtils.isEmpty(youtubeId)){
            action = "yb:" + youtubeId;
        } else if(!TextUtils.isEmpty(channelId)){
            action = "chp:" + channelId;
        } else if(!TextUtils.isEmpty(fromId)){
            if(isPreview)
                action = "pp:" + fromId + "|0";
            else
                action = "cp:" + fromId;
        }

        if(!TextUtils.isEmpty(action)){
            bundle.putString("GcmDataKey", action);
        }

        Twm currentInst = Twm.currentInstance;
        if(currentInst!=null) {
            currentInst.finish();
        }

        // The launch intent is looked up for this app's own package name rather than a fixed
        // package.
        Intent testIntent = getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());


        testIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        testIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        testIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        testIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        testIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        testIntent.putExtras(bundle);
        startActivity(testIntent);

        // finishAndRemoveTask also drops this activity's task from the recent-tasks list.
        finishAndRemoveTask();
    }

    public static class InitFcmTokenHandler extends Handler {

        public WeakReference<WebLaunchPageActivity> activityRef;
        public int counter = 0;

        public InitFcmTokenHandler(WebLaunchPageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (activityRef == null) {
                return;
            }

            if (activityRef.get() == null) {
                return;
            }

            final WebLaunchPageActivity activity = activityRef.get();

            // A message that arrives after the activity is collected or finishing is ignored;
            // since handleDeepLink always finishes the activity, the link is handled at most once.
            if (activity != null && !activity.isFinishing()) {
                FirebaseManager.logScreenViewWithUser(activity.getString(R.string.app_name_vas), "WebLaunchPageActivity", activity);
                WebLaunchPageActivity.runDeepLink(activity);
            }
        }
    }
}
