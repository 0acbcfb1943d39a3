/*
 * A lazily created singleton that reads an in-app redirect flag from a string resource.
 */
package com.ixvinix.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixvinix.application.TwmApplication;
import com.ixvinix.myVideo.R;

public class RedirectManager
{
	public Context context;
	public static RedirectManager instance;
	public boolean isRedirecting = false;
	public boolean isEnabled = true;



	public RedirectManager(Context context)
	{
		this.context = context;
	}

	/**
	 * The first Context passed is kept; later calls return the same instance and ignore their
	 * argument.
	 */
	public static RedirectManager getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new RedirectManager(context);
		}
		return instance;
	}

	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
				

			}
			super.handleMessage(msg);
		}
	};

	public boolean readRedirectFlag(String redirectUrlFromCdn)
	{
		try
		{
			// string resource holding the redirect flag
			String redirectInAppConfigFile = TwmApplication.getAppResources().getString(R.string.redirect_manager_redirect_in_app_config_file);
			// Boolean.valueOf gives true only for "true" in any letter case. Any other text, or
			// any exception while reading the resource, yields false. redirectUrlFromCdn is not
			// read.
			return Boolean.valueOf(redirectInAppConfigFile);
		}
		catch (Exception e)
		{
		}

		return false;
	}


}
