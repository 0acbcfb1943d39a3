/*
 * Launch target for a data URI that shows no screen of its own. It loads the media player library
 * and clears AppUtils.oid. It then sets AppUtils.oid to the URI's oid value only when the current
 * session fragment is a ServiceSummaryPageFragment, and finishes at once.
 */
package com.ixvinix.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lantalia.mediaplayer.MediaPlayer;
import com.ixvinix.fragment.ServiceSummaryPageFragment;
import com.ixvinix.manager.SessionManager;
import com.ixvinix.util.AppUtils;

public class WebLaunchPage2Activity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        MediaPlayer.loadLibrary(this);
        
        Intent intent = getIntent();
        Uri uri = intent.getData();

        if (uri != null)
        {
        	AppUtils.oid = null;
        	String sa = uri.toString();
            int a = sa.indexOf("oid=");
            if ((a < 4) || (a >= (sa.length() - 1)))
    		{
    			
    		}
            else
            {
            	String oid = sa.substring(a + 4, sa.length());
            	if(!TextUtils.isEmpty(oid))
            	{
            		if (SessionManager.getInstance().getCurrentFragment() != null)
            		{
            		    if (SessionManager.getInstance().getCurrentFragment() instanceof ServiceSummaryPageFragment)
            		    {
            		    	AppUtils.oid = oid;
            		    }
            		}
            	}
            }
        }
        
        finish();
    }
}
