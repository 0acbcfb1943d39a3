/*
 * Uses the incoming URI's path, minus its leading slash, as an action string and relaunches the
 * app with it. The string is passed under "GcmDataKey" with the "fbdeeplink" flag, after any
 * running Twm instance is finished. Unlike the other deep-link entry points, parsing happens
 * directly in onCreate. The launch intent carries no extra flags. Any exception is logged and the
 * activity always finishes.
 */
package com.ixvinix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvinix.deeplink.DeeplinkTrackerHelper;
import com.ixvinix.deeplink.DefaultDeeplinkTracker;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;

import timber.log.Timber;

public class FbDeepLink extends AppCompatActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DeeplinkTrackerHelper.trackDeeplink(this, DefaultDeeplinkTracker.INSTANCE);
        FirebaseManager.logScreenViewWithUser(getString(R.string.log_screen_fb_deeplink), "FbDeepLink", this);

        try
        {
            Uri data = getIntent().getData();
            if (data != null)
            {
                Log.d("FbDeepLink", "data : " + data);
                Log.d("FbDeepLink", "data.getHost() : " + data.getHost());
                Log.d("FbDeepLink", "data.getPath() : " + data.getPath());

                // A URI with no path throws here, and an empty path makes the substring below
                // throw. Both are caught below, so the activity only finishes.
                String fbDeepLink = data.getPath().toString();
                fbDeepLink = fbDeepLink.substring(1, fbDeepLink.length());

                // Example: "/movie" becomes "movie:", while "/ct:123" stays "ct:123".
                if(!fbDeepLink.contains(":")){
                    fbDeepLink = fbDeepLink + ":";
                }

                Twm twm = Twm.currentInstance;
                if (twm != null) {
                    twm.finish();
                }
                Bundle bundle = new Bundle();
                bundle.putString("fbdeeplink", "true");
                bundle.putString("GcmDataKey", fbDeepLink);
                Intent activityIntent = this.getPackageManager().getLaunchIntentForPackage( getApplicationContext().getPackageName() );
                activityIntent.putExtras(bundle);
                startActivity(activityIntent);
            }
        }
        catch (Exception e)
        {
            Timber.d(e);
        }
        // Reached after success, after a caught exception, and when there is no URI.
        finish();
    }
}
