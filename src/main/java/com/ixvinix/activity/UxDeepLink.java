/*
 * Turns an incoming deep-link URI into extras for the launch activity of com.ixvinix.myVideo and
 * then closes itself. onCreate hands the static InitFcmTokenHandler to VodUtility.initFcmToken and
 * records the link through DeeplinkTrackerHelper. The URI is acted on only when a message reaches
 * that handler, which logs a screen view and calls runDeepLink. handleDeepLink picks an
 * action-style key (action=, act=, at=) or an open-style key (open=, opn=, op=) and reads its
 * value and any uid. It then finishes the running Twm instance and restarts the launch activity in
 * a fresh task with those values in its Bundle.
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
import java.net.URLDecoder;

import timber.log.Timber;

public class UxDeepLink extends AppCompatActivity {

    /**
     * Created with the activity and kept for its lifetime; it holds only a weak reference back to
     * the activity, so a queued message does not keep a destroyed activity reachable.
     */
    public final InitFcmTokenHandler handler = new InitFcmTokenHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Deep-link handling is deferred: handleDeepLink runs only when a message reaches handler,
        // not directly from onCreate.
        VodUtility.initFcmToken(this, handler);
        
        DeeplinkTrackerHelper.trackDeeplink(this, DefaultDeeplinkTracker.INSTANCE);


    }

    /**
     * Static entry point that the handler calls with the activity it recovered from its weak
     * reference.
     */
    public static void runDeepLink(UxDeepLink activity) {
        activity.handleDeepLink();
    }

    private void handleDeepLink() {
        Intent intent = getIntent();
        Uri intentUri = intent.getData();
        // With no data URI the app is relaunched in a new, cleared task with no extras, and this
        // activity finishes.
        if (intentUri == null) { // go to myVideo.
            Intent testIntent = getPackageManager().getLaunchIntentForPackage("com.ixvinix.myVideo");
            testIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            testIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            testIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            testIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            testIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(testIntent);
            finish();
            return;
        }
        String intentUriString = intentUri.toString();
        // An empty URI string gets the same relaunch, but here the activity closes its task with
        // finishAndRemoveTask rather than plain finish.
        if (TextUtils.isEmpty(intentUriString)) { // go to myVideo.
            Intent testIntent = getPackageManager().getLaunchIntentForPackage("com.ixvinix.myVideo");
            testIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            testIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            testIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            testIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            testIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(testIntent);

            finishAndRemoveTask();
            return;
        }

        // Keys are searched in the whole URI text, not only the query. The action family is tested
        // before the open family, so a URI holding both takes this branch.
        if (intentUriString.contains("action=") || intentUriString.contains("act=") || intentUriString.contains("at=")) {
            try {
                String uid = null;

                //trans action
                String act = null;
                if (intentUriString.contains("action=")) {
                    if (intentUriString.contains("&")) {
                        act = valueAfter(intentUriString, "action=");
                    } else {
                        // With no & anywhere, the value runs to the end of the string; 7 is the
                        // length of "action=".
                        act = intentUriString.substring(intentUriString.indexOf("action=") + 7, intentUriString.length());
                    }
                } else if (intentUriString.contains("act=")) {
                    act = valueAfter(intentUriString, "act=");
                } else if(intentUriString.contains("at=")){
                    act = valueAfter(intentUriString, "at=");
                }

                // Decoding is skipped when no value was found or it is empty, so act can stay null
                // and is then stored as null in the bundle.
                if(!TextUtils.isEmpty(act)) {
                    act = URLDecoder.decode(act, "UTF-8");
                }

                // uid comes from the parsed query. A pair that does not split into exactly two
                // parts, such as "uid=" or "uid=a=b", is ignored, and a later uid overwrites an
                // earlier one.
                if (intentUri.toString().contains("?")) {
                    String[] paramArray = intentUri.getQuery().split("&");
                    for (String paramString: paramArray) {
                        String[] paramStringArray = paramString.split("=");
                        if(paramStringArray.length == 2){
                            if(paramStringArray[0].equalsIgnoreCase("uid")) {
                                uid = paramStringArray[1];
                            }
                        }
                    }
                }

                // The running Twm instance is finished before the launch activity is restarted
                // with the new extras.
                Twm currentInst = Twm.currentInstance;
                if (currentInst != null) {
                    currentInst.finish();
                }
                Bundle bundle = new Bundle();
                // In this branch uxdeeplink is always set, unlike the open branch, where it
                // depends on a uid being found.
                bundle.putString("uxdeeplink", "true");
                bundle.putString("GcmDataKey", act);
                if(!TextUtils.isEmpty(uid))
                    bundle.putString("uid", uid);
                // CLEAR_TASK together with NEW_TASK starts the launch activity as the root of a
                // fresh task, discarding activities already in that task.
                Intent testIntent = getPackageManager().getLaunchIntentForPackage("com.ixvinix.myVideo");
                testIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                testIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                testIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                testIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                testIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                testIntent.putExtras(bundle);
                startActivity(testIntent);
            } catch (Exception e) {
                // Any failure while parsing or decoding falls back to a plain relaunch with no
                // extras, and that relaunch is skipped if there is no launch intent.
                Timber.d(e);
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.ixvinix.myVideo");
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(launchIntent);
                }
            }

        } else if (intentUriString.contains("open=") || intentUriString.contains("opn=") || intentUriString.contains("op=")) {
            try {
                String open = null;
                String uid = null;

                //trans open
                if (intentUriString.indexOf("&") <= 0) {
                    if (intentUriString.contains("open=")) {
                        open = intentUriString.substring(intentUriString.indexOf("open=") + 5, intentUriString.length());
                    } else if (intentUriString.contains("opn=")) {
                        open = intentUriString.substring(intentUriString.indexOf("opn=") + 4, intentUriString.length());
                    } else if (intentUriString.contains("op=")) {
                        open = intentUriString.substring(intentUriString.indexOf("op=") + 3, intentUriString.length());
                    }
                } else {
                    if (intentUriString.contains("open=")) {
                        open = valueAfter(intentUriString, "open=");
                    } else if (intentUriString.contains("opn=")) {
                        open = valueAfter(intentUriString, "opn=");
                    } else if (intentUriString.contains("op=")) {
                        open = valueAfter(intentUriString, "op=");
                    }
                    if (intentUriString.indexOf("&uid=") > 0) {
                        uid = valueAfter(intentUriString, "&uid=");
                    }
                }

                Twm currentInst = Twm.currentInstance;
                if (currentInst != null) {
                    currentInst.finish();
                }
                Bundle bundle = new Bundle();
                // open is passed on without URL decoding, unlike act in the action branch.
                bundle.putString("GcmDataKey", open);
                // In this branch uxdeeplink is set only when a uid was found.
                if(!TextUtils.isEmpty(uid)){
                    bundle.putString("uxdeeplink", "true");
                    bundle.putString("uid", uid);
                }
                Intent testIntent = getPackageManager().getLaunchIntentForPackage("com.ixvinix.myVideo");
                testIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                testIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                testIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                testIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                testIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                testIntent.putExtras(bundle);
                startActivity(testIntent);
            } catch (Exception e) {
                // On failure nothing is launched, but the activity still closes its task below.
                e.printStackTrace();
            }
        }

        // Reached after either branch, and also when no known key matched; in that case nothing is
        // launched and the activity just closes its task.
        finishAndRemoveTask();
    }

    /**
     * Returns the text after the first occurrence of key, up to the next & or the end of the
     * string. Callers check contains(key) first. Example: for "x?act=go&uid=1" and key "act=",
     * start is 2 + 4 = 6 and end is 8, giving "go".
     */
    private static String valueAfter(String s, String key) {
        int start = s.indexOf(key) + key.length();
        int end = s.indexOf("&", start);
        return s.substring(start, end < 0 ? s.length() : end);
    }

    public static class InitFcmTokenHandler extends Handler {

        public WeakReference<UxDeepLink> activityRef;
        public int counter = 0;

        public InitFcmTokenHandler(UxDeepLink activity) {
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

            final UxDeepLink activity = activityRef.get();

            // Nothing happens if the activity has been collected or is already finishing. Because
            // handleDeepLink always finishes the activity, the link is handled at most once.
            if (activity != null && !activity.isFinishing()) {
                // The screen view is logged before the link is acted on.
                FirebaseManager.logScreenViewWithUser(activity.getString(R.string.app_name), "UxDeepLink", activity);
                UxDeepLink.runDeepLink(activity);
            }
        }
    }
}
